/*
 * Captures an activity screenshot through an Rx Observable pipeline that crosses threads in a
 * fixed order. On the io scheduler it sizes and allocates a bitmap. On the main thread it hides
 * the requested views and remembers each one's prior visibility. Back on io it asks PixelCopy to
 * copy the window into the bitmap, and PixelCopyListener handles the result on the background
 * handler thread. Both copy outcomes and a failed request schedule the views' restoration on the
 * main thread, and the caller receives either the filled bitmap or an error.
 */
package app.screenshot2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Pair;
import android.view.PixelCopy;
import android.view.View;

import app.config2.InstabugLog;
import app.diagnostics2.DiagnosticsLogger;
import app.memory.MemoryUtils;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import concurrent.DbExecutor;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

public abstract class ScreenshotCapture {
    private static ObservableSource createCaptureObservable(Activity activity, Pair<Bitmap, HashMap<View, Integer>> pair) {
        // The copy request is deferred until the flatMap subscribes to this observable, which
        // happens on the io thread.
        return Observable.create(emitter -> requestPixelCopy(pair, activity, emitter));
    }

    private static Function toCaptureFunction(Activity activity) {
        return input -> createCaptureObservable(activity, (Pair) input);
    }

    private static Pair<Bitmap, HashMap<View, Integer>> captureWithHiddenViews(Activity activity, int[] viewIds, Bitmap bitmap) {
        try {
            // If hiding throws, the bitmap is still passed on with an empty map, so the copy goes
            // ahead and no views are restored afterwards.
            return new Pair<>(bitmap, hideViews(activity, viewIds));
        } catch (OutOfMemoryError | Exception e) {
            DiagnosticsLogger.reportError(e, e.getMessage() != null ? "Something went wrong while hide Ignored Views " : "");
            return new Pair<>(bitmap, new HashMap<>());
        }
    }

    private static HashMap<View, Integer> hideViews(Activity activity, int[] viewIds) {
        HashMap<View, Integer> hiddenViews = new HashMap<>();
        if (activity == null) {
            return hiddenViews;
        }
        if (viewIds != null) {
            for (int viewId : viewIds) {
                // Ids with no matching view are skipped. Each view that is found has its current
                // visibility saved before it is set to GONE.
                View view = activity.findViewById(viewId);
                if (view != null) {
                    hiddenViews.put(view, view.getVisibility());
                    view.setVisibility(View.GONE);
                }
            }
        }
        return hiddenViews;
    }

    private static void requestPixelCopy(Pair<Bitmap, HashMap<View, Integer>> captureData, Activity activity, ObservableEmitter emitter) {
        Bitmap bitmap = captureData.first;
        HashMap<View, Integer> hiddenViews = captureData.second;
        try {
            // The copy result is delivered to the lazily created background handler, not to the
            // calling io thread.
            PixelCopy.request(activity.getWindow(), bitmap, new PixelCopyListener(activity, bitmap, emitter, hiddenViews), BackgroundHandler.getHandler());
        } catch (OutOfMemoryError | Exception e) {
            DiagnosticsLogger.reportError(e, e.getMessage() != null ? "Something went wrong while capturing " : "");
            restoreViewsOnMain(hiddenViews);
            emitter.onError(e);
        }
    }

    public static Observable captureScreenshot(Activity activity, int[] viewsToIgnore) {
        // The create block runs on io. The hiding step follows observeOn(mainThread) because it
        // changes view visibility, and the final observeOn(io) moves the PixelCopy request back
        // off the main thread.
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {
                ScreenSize size = new ScreenSize(activity);
                try {
                    Bitmap bitmap;
                    // Full-colour bitmap only when four bytes per pixel fit in the available memory
                    if ((long) size.width * size.height * 4L < MemoryUtils.getAvailableMemory(activity)) {
                        // For a 1000 by 2400 screen the check compares 9,600,000 bytes with the
                        // available memory. RGB_565 uses two bytes per pixel, halving that to
                        // 4,800,000.
                        bitmap = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
                    } else {
                        bitmap = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.RGB_565);
                    }
                    emitter.onNext(bitmap);
                } catch (IllegalArgumentException | OutOfMemoryError e) {
                    InstabugLog.logException("IBG-Core", "Something went wrong while capturing " + e.getMessage(), e);
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(input -> captureWithHiddenViews(activity, viewsToIgnore, (Bitmap) input)).observeOn(Schedulers.io()).flatMap(toCaptureFunction(activity));
    }

    /**
     * Delegates to RootViewRenderer so the listener can overlay the root windows onto the copied
     * bitmap.
     */
    static void drawRootViewsOnto(Activity activity, int resultCode, Bitmap bitmap) {
        RootViewRenderer.drawRootViews(activity, bitmap);
    }

    private static void restoreVisibility(HashMap<View, Integer> hiddenViews) {
        // A null or empty map does nothing. Otherwise each view gets back the visibility that was
        // saved before it was hidden.
        if (hiddenViews == null || hiddenViews.size() == 0) {
            return;
        }
        for (Map.Entry<View, Integer> entry : hiddenViews.entrySet()) {
            entry.getKey().setVisibility(entry.getValue());
        }
    }

    /**
     * Visibility is restored on the main thread rather than on the PixelCopy callback thread.
     */
    static void restoreViewsOnMain(HashMap<View, Integer> hiddenViews) {
        // The map is read later on the main thread, so callers must not change it after this call.
        AndroidSchedulers.mainThread().scheduleDirect(() -> restoreVisibility(hiddenViews));
    }
}
