/*
 * Paints an activity's root windows onto a bitmap through a Canvas, walking the list from last to
 * first. For each visible window it first paints a dim wash based on the window's dim amount, then
 * draws its view at the window's on-screen offset. Any exception while drawing is logged and stops
 * the pass, leaving whatever was already painted.
 */
package app.screenshot2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import app.config2.InstabugLog;
import views.RootView;
import views.RootViews;
import concurrent.DbExecutor;

import java.util.List;
import java.util.concurrent.ExecutionException;

public abstract class RootViewRenderer {
    private static Object drawViewContent(RootView rootView, Canvas canvas) {
        rootView.getView().draw(canvas);
        return null;
    }

    public static void drawRootViews(Activity activity, Bitmap bitmap) {
        List<RootView> rootViews;
        if (activity == null || (rootViews = RootViews.getRoots(activity, null)) == null || rootViews.isEmpty()) {
            return;
        }
        try {
            Canvas canvas = new Canvas(bitmap);
            for (int rootViewIndex = rootViews.size() - 1; rootViewIndex >= 0; rootViewIndex--) {
                RootView rootView = rootViews.get(rootViewIndex);
                // Windows below the base application window are not drawn
                if (rootView.getLayoutParams().type == 1) {
                    // Returning here means the base window itself is also not drawn; only windows
                    // after it in the list get painted.
                    return;
                }
                if (rootView.isVisible()) {
                    drawDim(canvas, rootView);
                    drawView(canvas, rootView);
                }
            }
        } catch (Exception e) {
            InstabugLog.logException("IBG-Core", "Something went wrong while getting root views", e);
        }
    }

    public static void drawDim(Canvas canvas, RootView rootView) {
        float backgroundDimAmount = rootView.getLayoutParams().dimAmount;
        // A dim amount of 0.5 gives alpha (int)127.5 = 127, a half-black wash over what is already
        // painted. A value of 1.0 or more draws nothing.
        if (backgroundDimAmount < 1.0f) {
            canvas.drawColor(Color.argb((int) (backgroundDimAmount * 255.0f), 0, 0, 0));
        }
    }

    private static void drawView(Canvas canvas, RootView rootView) throws InterruptedException, ExecutionException {
        final View view = rootView.getView();
        // Zero-sized views are skipped before any canvas state is saved, so save and restore stay
        // balanced.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        canvas.save();
        canvas.translate(rootView.getRect().left, rootView.getRect().top);
        // The draw runs on the executor, and get() blocks until it finishes. A failure there
        // surfaces as ExecutionException and ends the whole pass in drawRootViews.
        DbExecutor.submit(() -> drawViewContent(rootView, canvas)).get();
        canvas.restore();
    }
}
