/*
 * Compares directory and start-time pairs by their second element.
 */
package anr;

import kotlin.comparisons.ComparisonsKt;

import kotlin.Pair;

import java.util.Comparator;

// Orders sessions by start time, newest first.
public final class StartTimeComparator implements Comparator {
    @Override
    public final int compare(Object firstRecord, Object secondRecord) {
        // Arguments are swapped so larger times sort first: comparing 100 with 200 gives
        // compareValues(200, 100) > 0, putting 200 ahead. compareValues ranks null below any
        // value, so null times would sort last.
        return ComparisonsKt.compareValues((Long) ((Pair) secondRecord).getSecond(), (Long) ((Pair) firstRecord).getSecond());
    }
}
