/*
 * Session settings that round-trip through JSON via JsonSerializable. toJson writes ttl, is_active
 * and sdk_version, and writes hash only when it is present. fromJson reads these back with
 * defaults, or resets every field to the same defaults when given null. isExpired derives expiry
 * from ttl together with the active flag.
 */
package app.logs;

import org.json.JSONException;
import org.json.JSONObject;

import serialization.JsonSerializable;

public class SessionSettings implements JsonSerializable {
    private boolean active;
    private String hash;
    private String sdkVersion;
    private long ttl;

    public SessionSettings(long ttl, boolean active, String sdkVersion, String hash) {
        this.ttl = ttl;
        this.active = active;
        this.sdkVersion = sdkVersion;
        this.hash = hash;
    }

    public String getHash() {
        return this.hash;
    }

    public long getTtl() {
        return this.ttl;
    }

    public boolean isActive() {
        return this.active;
    }

    @Override
    public String toJson() throws JSONException {
        JSONObject sessionSettingsJson = new JSONObject();
        sessionSettingsJson.put("ttl", getTtl());
        sessionSettingsJson.put("is_active", isActive());
        sessionSettingsJson.put("sdk_version", getSdkVersion());
        String currentHash = getHash();
        // When hash is null the key is omitted, so a later fromJson fills hash with the
        // empty-string default rather than null.
        if (currentHash != null) {
            sessionSettingsJson.put("hash", currentHash);
        }
        return sessionSettingsJson.toString();
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setTtl(long ttl) {
        this.ttl = ttl;
    }

    @Override
    public void fromJson(String json) throws JSONException {
        if (json != null) {
            JSONObject jsonObject = new JSONObject(json);
            setTtl(jsonObject.optLong("ttl", 0));
            // A missing is_active key defaults to true, so settings count as active unless the
            // JSON explicitly says otherwise.
            setActive(jsonObject.optBoolean("is_active", true));
            String optString = jsonObject.optString("sdk_version", "");
            setSdkVersion(optString);
            setHash(jsonObject.optString("hash", ""));
            return;
        }
        // Null input yields the same values as an empty JSON object: ttl 0, active true, and empty
        // version and hash.
        setTtl(0);
        setActive(true);
        setSdkVersion("");
        setHash("");
    }

    public boolean isExpired() {
        // Expired only when ttl is exactly -1 and the settings are inactive; for example, ttl -1
        // with active true, or ttl 0 with active false, is not expired.
        return getTtl() == -1 && !isActive();
    }

    public String getSdkVersion() {
        return this.sdkVersion;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    /**
     * Leaves ttl 0, active false and the strings null until fromJson runs; note that fromJson's
     * default for active is true instead.
     */
    public SessionSettings() {
    }
}
