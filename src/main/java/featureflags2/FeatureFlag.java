/*
 * Holds a named feature flag as an immutable, serializable pair of a required key and an optional
 * value. Equality, hashing and text output use both fields. Instances come from the constructor or
 * from fromJson, which hands the object to the shared parser in Companion. The parser requires a
 * "key" string and reads "value" only if it is present.
 */
package featureflags2;


import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class FeatureFlag implements Serializable {
    public static final FeatureFlagParser Companion = new FeatureFlagParser(null);

    private final String key;

    private final String value;

    /**
     * A null key is rejected here, while value may be null when the flag carries no value.
     */
    public FeatureFlag(String key, String value) {
        Intrinsics.checkNotNullParameter(key, "key");
        this.key = key;
        this.value = value;
    }

    public static final FeatureFlag fromJson(JSONObject jsonObject) throws JSONException {
        return Companion.parse(jsonObject);
    }

    public final String getKey() {
        return this.key;
    }

    public final String getValue() {
        return this.value;
    }

    @Override // java.lang.Object
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FeatureFlag)) {
            return false;
        }
        FeatureFlag featureFlag = (FeatureFlag) other;
        return Intrinsics.areEqual(this.key, featureFlag.key) && Intrinsics.areEqual(this.value, featureFlag.value);
    }

    @Override // java.lang.Object
    public int hashCode() {
        // The hash is 31 times the key hash plus the value hash, with a null value counting as 0;
        // for example, a null value gives key.hashCode() * 31.
        int iHashCode = this.key.hashCode() * 31;
        String str = this.value;
        return iHashCode + (str == null ? 0 : str.hashCode());
    }

    @Override // java.lang.Object
    public String toString() {
        return "IBGFeatureFlag(key=" + this.key + ", value=" + this.value + ')';
    }

    public static final class FeatureFlagParser {
        private FeatureFlagParser() {
        }

        public final FeatureFlag parse(JSONObject jsonObject) throws JSONException {
            Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
            String string = jsonObject.getString("key");
            // A missing "value" yields null rather than an exception, while a missing "key" makes
            // getString above throw JSONException.
            String strOptString = jsonObject.optString("value", null);
            Intrinsics.checkNotNullExpressionValue(string, "key");
            return new FeatureFlag(string, strOptString);
        }

        public FeatureFlagParser(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
