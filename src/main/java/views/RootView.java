/*
 * Wraps a window's root view and its layout parameters. It answers whether the window has
 * TYPE_APPLICATION, whether the root's own visibility flag is VISIBLE, and where the root sits on
 * screen.
 */
package views;

import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;

/**
 * One window of the app on screen: its root view, layout parameters and place.
 */
public final class RootView {
    private final View view;
    private final WindowManager.LayoutParams layoutParams;

    public RootView(View view, WindowManager.LayoutParams layoutParams) {
        this.view = view;
        this.layoutParams = layoutParams;
    }

    public View getView() {
        return view;
    }

    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public boolean isDialog() {
        return layoutParams.type == WindowManager.LayoutParams.TYPE_APPLICATION;
    }

    /**
     * Only the root's own flag is read, so a VISIBLE root of zero size still counts.
     */
    public boolean isVisible() {
        return view.getVisibility() == View.VISIBLE;
    }

    public Rect getRect() {
        // For example, a 100×50 root at screen point (10, 20) gives Rect(10, 20, 110, 70).
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }
}
