package app.screenshot2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Pair;
import android.view.PixelCopy;
import android.view.View;

import app.config2.CoreLog;
import app.diagnostics2.DiagnosticsLogger;
import app.memory.MemoryUtils;
import bc.a_2;
import bc.b_2;
import bc.c_2;
import bc.l_2;
import concurrent.DbExecutor;
import gc.d_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds a screenshot by hiding chosen views, copying the window pixels and optionally painting
 * root views on top.
 */
public abstract class ScreenshotCapture {
    private static l_2 createCaptureObservable(Activity activity, Pair<Bitmap, HashMap<View, Integer>> pair) {
        return a_2.e(emitter -> requestPixelCopy(pair, activity, emitter));
    }

    private static d_2 toCaptureFunction(Activity activity) {
        return input -> createCaptureObservable(activity, (Pair) input);
    }

    /**
     * If hiding fails the capture still continues, with nothing recorded to restore.
     */
    private static Pair<Bitmap, HashMap<View, Integer>> captureWithHiddenViews(Activity activity, int[] viewIds, Bitmap bitmap) {
        try {
            return new Pair<>(bitmap, hideViews(activity, viewIds));
        } catch (OutOfMemoryError | Exception e) {
            DiagnosticsLogger.reportError(e, e.getMessage() != null ? "Something went wrong while hide Ignored Views " : "");
            return new Pair<>(bitmap, new HashMap<>());
        }
    }

    /**
     * Records each hidden view's previous visibility so it can be put back exactly; ids with no
     * matching view are skipped.
     */
    private static HashMap<View, Integer> hideViews(Activity activity, int[] viewIds) {
        HashMap<View, Integer> hiddenViews = new HashMap<>();
        if (activity == null) {
            return hiddenViews;
        }
        if (viewIds != null) {
            for (int viewId : viewIds) {
                View view = activity.findViewById(viewId);
                if (view != null) {
                    hiddenViews.put(view, view.getVisibility());
                    view.setVisibility(View.GONE);
                }
            }
        }
        return hiddenViews;
    }

    /**
     * The copy result arrives on the dedicated PixelCopy thread; a synchronous failure is passed
     * to the emitter instead.
     */
    private static void requestPixelCopy(Pair<Bitmap, HashMap<View, Integer>> captureData, Activity activity, b_2 emitter) {
        Bitmap bitmap = captureData.first;
        HashMap<View, Integer> hiddenViews = captureData.second;
        try {
            PixelCopy.request(activity.getWindow(), bitmap, new PixelCopyListener(activity, bitmap, emitter, hiddenViews), BackgroundHandler.getHandler());
        } catch (OutOfMemoryError | Exception e) {
            DiagnosticsLogger.reportError(e, e.getMessage() != null ? "Something went wrong while capturing " : "");
            emitter.onError(e);
        }
    }

    /**
     * Steps: allocate the bitmap, switch scheduler to hide views, switch back and request the
     * pixel copy.
     */
    public static a_2 captureScreenshot(Activity activity, int[] viewsToIgnore) {
        return a_2.e(new c_2() {
            @Override
            public void a(b_2 emitter) {
                ScreenSize size = new ScreenSize(activity);
                try {
                    Bitmap bitmap;
                    // Full-colour bitmap only when four bytes per pixel fit in the available memory
                    if ((long) size.width * size.height * 4L < MemoryUtils.getAvailableMemory(activity)) {
                        bitmap = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
                    } else {
                        bitmap = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.RGB_565);
                    }
                    emitter.onNext(bitmap);
                } catch (IllegalArgumentException | OutOfMemoryError e) {
                    CoreLog.logException("IBG-Core", "Something went wrong while capturing " + e.getMessage(), e);
                    emitter.onError(e);
                }
            }
        }).G(tc.a_2.b()).A(dc.a_2.a()).y(input -> captureWithHiddenViews(activity, viewsToIgnore, (Bitmap) input)).A(tc.a_2.b()).p(toCaptureFunction(activity));
    }

    static void drawRootViewsOnto(Activity activity, int resultCode, Bitmap bitmap) {
        RootViewRenderer.drawRootViews(activity, bitmap);
    }

    private static void restoreVisibility(HashMap<View, Integer> hiddenViews) {
        if (hiddenViews == null || hiddenViews.size() == 0) {
            return;
        }
        for (Map.Entry<View, Integer> entry : hiddenViews.entrySet()) {
            entry.getKey().setVisibility(entry.getValue());
        }
    }

    /**
     * Visibility is restored through DbExecutor rather than on the PixelCopy callback thread.
     */
    static void restoreViewsOnMain(HashMap<View, Integer> hiddenViews) {
        DbExecutor.execute(() -> restoreVisibility(hiddenViews));
    }
}
