/*
 * Returns the window type held in a root's layout parameters.
 */
package views;

/**
 * Reads a window's attributes.
 */
public final class RootViewUtils {
    private RootViewUtils() {
    }

    public static int getWindowType(RootView rootView) {
        return rootView.getLayoutParams().type;
    }
}
