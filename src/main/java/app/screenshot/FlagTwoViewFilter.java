/*
 * View filter that matches non-null nodes with bit value 2 set in their content flags. ViewFilter
 * type 3 returns it.
 */
package app.screenshot;

import app.gesture.target.GestureTarget;

public final class FlagTwoViewFilter implements ViewFilter {
    public static final FlagTwoViewFilter INSTANCE = new FlagTwoViewFilter();

    private FlagTwoViewFilter() {
    }

    @Override
    public boolean accept(GestureTarget node) {
        return node != null && (node.getContentFlags() & 2) != 0;
    }
}
