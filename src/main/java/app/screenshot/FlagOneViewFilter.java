/*
 * View filter that matches non-null nodes with bit value 1 set in their content flags. ViewFilter
 * type 4 returns it.
 */
package app.screenshot;

import app.gesture.target.GestureTarget;

public final class FlagOneViewFilter implements ViewFilter {
    public static final FlagOneViewFilter INSTANCE = new FlagOneViewFilter();

    private FlagOneViewFilter() {
    }

    @Override
    public boolean accept(GestureTarget node) {
        return node != null && (node.getContentFlags() & 1) != 0;
    }
}
