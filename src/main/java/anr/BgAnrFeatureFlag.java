/*
 * Holds the key and the default value, true, of the background ANR availability flag.
 */
package anr;

import kotlin.Pair;
import kotlin.TuplesKt;

public abstract class BgAnrFeatureFlag {
    private static final Pair availability = TuplesKt.to("bg_anr_availability", Boolean.TRUE);

    public static final Pair getAvailability() {
        return availability;
    }
}
