/*
 * Immutable pairing of a feature key with its JSON payload, both checked for null on construction.
 */
package app.session4;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class FeatureData {
    private final String featureKey;
    private final JSONObject featureData;

    public FeatureData(@NotNull String featureKey, @NotNull JSONObject featureData) {
        Intrinsics.checkNotNullParameter(featureKey, "featureKey");
        Intrinsics.checkNotNullParameter(featureData, "featureData");

        this.featureKey = featureKey;
        this.featureData = featureData;
    }

    @NotNull
    public final JSONObject getFeatureData() {
        // Returns the held JSONObject itself, so changes made through it show up in this object
        // too.
        return featureData;
    }

    @NotNull
    public final String getFeatureKey() {
        return featureKey;
    }
}
