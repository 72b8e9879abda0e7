package cache.keys;

import kotlin.jvm.functions.Function0;

/** Something that happened in a feature (its name and the event's), counted once, while the feature is on. */
public final class CrashEvent implements CountedKey {
    private final FeatureSpec feature;
    private final String event;

    public CrashEvent(FeatureSpec feature, String event) {
        this.feature = feature;
        this.event = event;
    }

    /** A feature of the SDK: its name and whether it is on. */
    public interface FeatureSpec {
        Function0 getEnabledCheck();

        String getFeatureName();
    }

    @Override
    public Function0 getSource() {
        // The feature's on-check is the source, so the event counts only while that check holds.
        return feature.getEnabledCheck();
    }

    @Override
    public int getCount() {
        // Each occurrence adds one.
        return 1;
    }

    @Override
    public String getKey() {
        // For example, feature "bugs" with event "sent" gives the key "bugs_sent".
        return feature.getFeatureName() + "_" + event;
    }

    @Override
    public String toString() {
        return getKey();
    }
}
