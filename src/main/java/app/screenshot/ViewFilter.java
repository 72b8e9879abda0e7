/*
 * Declares a single test on a gesture target node, plus a factory of shared filter instances by
 * type. Type 2 gives PropertyViewFilter, 3 gives FlagTwoViewFilter, 4 gives FlagOneViewFilter, 5
 * gives FlagFourViewFilter, and any other type gives null.
 */
package app.screenshot;

import app.gesture.target.GestureTarget;

public interface ViewFilter {
    public static final Factory FACTORY = Factory.INSTANCE;

    boolean accept(GestureTarget node);

    public static final class Factory {
        static final Factory INSTANCE = new Factory();

        private Factory() {
        }

        public final ViewFilter forType(int type) {
            if (type == 2) {
                return PropertyViewFilter.INSTANCE;
            }
            if (type == 3) {
                return FlagTwoViewFilter.INSTANCE;
            }
            if (type == 4) {
                return FlagOneViewFilter.INSTANCE;
            }
            if (type != 5) {
                return null;
            }
            return FlagFourViewFilter.INSTANCE;
        }
    }
}
