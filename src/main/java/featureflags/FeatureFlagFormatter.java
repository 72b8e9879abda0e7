/*
 * Turns a feature-flag JSON object into a display string: "key -> value" when a non-empty value is
 * present, otherwise the key alone.
 */
package featureflags;


import kotlin.jvm.internal.Intrinsics;
import org.json.JSONException;
import org.json.JSONObject;

public final class FeatureFlagFormatter {
    public static final FeatureFlagFormatter INSTANCE = new FeatureFlagFormatter();

    private FeatureFlagFormatter() {
    }

    public static final String format(JSONObject ibgFeatureFlag) throws JSONException {
        Intrinsics.checkNotNullParameter(ibgFeatureFlag, "ibgFeatureFlag");
        String value = ibgFeatureFlag.optString("value", null);
        // For example {"key":"beta","value":"on"} gives "beta -> on", while a missing or "" value
        // falls through to "beta"; get("key") throws JSONException if the key is absent.
        if (value != null && value.length() != 0) {
            return ibgFeatureFlag.get("key") + " -> " + ibgFeatureFlag.get("value");
        }
        return String.valueOf(ibgFeatureFlag.get("key"));
    }
}
