/*
 * View filter that matches nodes reporting themselves as private views; a null node is rejected.
 * ViewFilter type 2 returns it.
 */
package app.screenshot;

import app.gesture.target.GestureTarget;

public final class PropertyViewFilter implements ViewFilter {
    public static final PropertyViewFilter INSTANCE = new PropertyViewFilter();

    private PropertyViewFilter() {
    }

    @Override
    public boolean accept(GestureTarget node) {
        if (node != null) {
            return node.isPrivateView();
        }
        return false;
    }
}
