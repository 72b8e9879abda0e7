/*
 * Holds a pair of doubles that round-trip through a JSON string under the keys be_value and
 * sdk_value; 0.0 in either field is what PriceValueKt.isValid and PriceUpdater treat as unset.
 */
package app.pricing;

import org.json.JSONException;
import org.json.JSONObject;

public class PriceValue {

    private double beValue = 0.0;
    private double sdkValue = 0.0;

    public double getBeValue() {
        return beValue;
    }

    public void setBeValue(double newBeValue) {
        this.beValue = newBeValue;
    }

    public void loadJson(String jsonStr) {
        if (jsonStr != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // Missing or non-numeric keys fall back to 0.0, so a partial object still loads.
                setBeValue(jsonObject.optDouble("be_value", 0.0));
                setSdkValue(jsonObject.optDouble("sdk_value", 0.0));
            } catch (JSONException e) {
                // Malformed or null input zeroes both fields rather than keeping the previous
                // values.
                setBeValue(0.0);
                setSdkValue(0.0);
            }
        } else {
            setBeValue(0.0);
            setSdkValue(0.0);
        }
    }

    public double getSdkValue() {
        return sdkValue;
    }

    public void setSdkValue(double sdkValue) {
        this.sdkValue = sdkValue;
    }

    /**
     * Same test PriceUpdater applies to set the feature flag, once beValue holds the new price.
     */
    public boolean isSdkBelowBe() {
        return sdkValue < beValue;
    }

    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("be_value", beValue);
            jsonObject.put("sdk_value", sdkValue);
            return jsonObject.toString();
        } catch (JSONException e) {
            // An empty string marks a failed encoding; loadJson turns it back into zeros.
            return "";
        }
    }
}
