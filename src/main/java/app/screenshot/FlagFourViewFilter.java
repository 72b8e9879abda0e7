/*
 * View filter that matches nodes with bit value 4 set in their content flags; a null node never
 * matches. ViewFilter type 5 returns it.
 */
package app.screenshot;

import app.gesture.target.GestureTarget;

public final class FlagFourViewFilter implements ViewFilter {
    public static final FlagFourViewFilter INSTANCE = new FlagFourViewFilter();

    private FlagFourViewFilter() {
    }

    @Override
    public boolean accept(GestureTarget node) {
        return node != null && (node.getContentFlags() & 4) != 0;
    }
}
