package app.filters;

import android.os.Build;

import app.rules.RuleCondition;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import locator.DefaultDataProvider;

/**
 * The targeting conditions on the device's own values (its primitive types: the app's version and
 * the OS's API level): keeps those whose key it knows, and tells whether one holds on this device.
 */
public final class PrimitiveTypeFilter implements Predicate {
    private final Map<String, String> values = new HashMap<>();

    /**
     * Both values are read once, when the filter is made.
     */
    private PrimitiveTypeFilter() {
        values.put("app_version", DefaultDataProvider.getDataProvider().getAppVersion());
        values.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
    }

    public static PrimitiveTypeFilter create() {
        return new PrimitiveTypeFilter();
    }

    @Override
    public boolean test(Object condition) {
        // Only the key is checked here; operator and value are checked by holds. A
        // non-RuleCondition argument throws ClassCastException.
        return values.containsKey(((RuleCondition) condition).getKey());
    }

    /** Whether the condition holds for the device's value of its key (numbers compare as numbers). */
    public boolean holds(RuleCondition condition) {
        String actual = values.get(condition.getKey());
        String expected = condition.getValue();
        // A missing device value or condition value never holds, for any operator, not_equal
        // included.
        if (actual == null || expected == null) {
            return false;
        }
        int order = compareVersions(actual, expected);
        // A null operator becomes "null" and falls to the default, an equality check.
        switch (String.valueOf(condition.getOperator())) {
            case "not_equal":
                return order != 0;
            case "greater_than":
                return order > 0;
            case "less_than":
                return order < 0;
            case "contains":
                // contains looks at the raw strings, not at version parts.
                return actual.contains(expected);
            default:
                return order == 0;
        }
    }

    private static int compareVersions(String a, String b) {
        // Splits on runs of other characters: "2.10.1" against "2.9" compares 2 with 2, then 10
        // with 9, so the first is greater. A missing part counts as "0", so "2.0" equals "2".
        String[] x = a.split("[^0-9A-Za-z]+");
        String[] y = b.split("[^0-9A-Za-z]+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0";
            String q = i < y.length ? y[i] : "0";
            int c;
            try {
                c = Long.compare(Long.parseLong(p), Long.parseLong(q));
            } catch (NumberFormatException e) {
                // Parts that are not numbers, or too long for a long, compare as strings: "1a" is
                // greater than "1".
                c = p.compareTo(q);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
