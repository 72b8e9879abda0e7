/*
 * Immutable snapshot of a session's user details, built by Companion.create from a ChildScreens
 * provider. toMap writes it into a caller's map under short keys. User events and custom
 * attributes arrive as strings already formatted by the provider. toMap skips a blank email or
 * name, and skips those two strings when null or an empty JSON array or object. equals and
 * hashCode cover all six fields.
 */
package app.session4;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

import app.providers.ChildScreens;

public final class SessionUserData {
    public static final Companion companion = new Companion(null);
    /**
     * Must be non-null; checkNotNullParameter throws on null.
     */
    private final String uuid;
    private final String userName;
    private final String userEmail;
    private final String customAttributes;
    private final boolean usersPageEnabled;
    private final String userEvents;

    public SessionUserData(String uuid, String userName, String userEmail, String customAttributes, boolean usersPageEnabled, String userEvents) {
        Intrinsics.checkNotNullParameter(uuid, "uuid");
        this.uuid = uuid;
        this.userName = userName;
        this.userEmail = userEmail;
        this.customAttributes = customAttributes;
        this.usersPageEnabled = usersPageEnabled;
        this.userEvents = userEvents;
    }

    /**
     * Matches only the exact strings "[]" and "{}"; "[ ]" or "{ }" count as content and are
     * written.
     */
    private final boolean isEmptyJson(String str) {
        return Intrinsics.areEqual(str, "[]") || Intrinsics.areEqual(str, "{}");
    }

    private final void putCustomAttributes(Map<String, Object> map) {
        String attributes = this.customAttributes;
        // Reached only from toMap after a non-null check, so checkNotNull passes.
        Intrinsics.checkNotNull(attributes);
        map.put("ca", attributes);
    }

    private final Object putUserEvents(Map<String, Object> map) {
        String events = this.userEvents;
        Intrinsics.checkNotNull(events);
        // Returns the key's previous value from map.put; toMap ignores it.
        return map.put("ue", events);
    }

    public final String getCustomAttributes() {
        return this.customAttributes;
    }

    /**
     * Adds keys to the given map and returns that same map, overwriting any existing entries under
     * these keys.
     */
    public Map<String, Object> toMap(Map<String, Object> map) {
        Intrinsics.checkNotNullParameter(map, "map");
        // The uuid is always written; for example, an empty email adds no uem key while a
        // non-empty name still adds un.
        map.put("uu", this.uuid);
        CharSequence email = this.userEmail;
        // The conditional turns an empty string into null, so the key is added only for a
        // non-empty value.
        if (email != null && (email.length() == 0 ? null : email) != null) {
            map.put("uem", this.userEmail);
        }
        CharSequence name = this.userName;
        if (name != null && (name.length() == 0 ? null : name) != null) {
            map.put("un", this.userName);
        }
        String events = this.userEvents;
        // Events of "[]" or "{}" add no ue key; custom attributes follow the same rule for ca just
        // below.
        if (events != null && (isEmptyJson(events) ? null : events) != null) {
            putUserEvents(map);
        }
        String attributes = this.customAttributes;
        if (attributes != null && (!isEmptyJson(attributes) ? attributes : null) != null) {
            putCustomAttributes(map);
        }
        return map;
    }

    public final String getUserEmail() {
        return this.userEmail;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SessionUserData)) {
            return false;
        }
        SessionUserData sessionUserData = (SessionUserData) other;
        if (!Intrinsics.areEqual(this.uuid, sessionUserData.uuid)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.userName, sessionUserData.userName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.userEmail, sessionUserData.userEmail)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.customAttributes, sessionUserData.customAttributes)) {
            return false;
        }
        if (this.usersPageEnabled != sessionUserData.usersPageEnabled) {
            return false;
        }
        return Intrinsics.areEqual(this.userEvents, sessionUserData.userEvents);
    }

    public final String getUserEvents() {
        return this.userEvents;
    }

    public final String getUserName() {
        return this.userName;
    }

    /**
     * Standard 31-multiplier combination. Null strings contribute 0 and the flag contributes 1 or
     * 0, matching the fields compared in equals.
     */
    public int hashCode() {
        int result = this.uuid.hashCode() * 31;
        String name = this.userName;
        int result2 = (result + (name == null ? 0 : name.hashCode())) * 31;
        String email = this.userEmail;
        int result3 = (result2 + (email == null ? 0 : email.hashCode())) * 31;
        String attributes = this.customAttributes;
        int result4 = (result3 + (attributes == null ? 0 : attributes.hashCode())) * 31;
        boolean enabled = this.usersPageEnabled;
        int enabledHash = enabled ? 1 : 0;
        int result5 = (result4 + enabledHash) * 31;
        String events = this.userEvents;
        return result5 + (events != null ? events.hashCode() : 0);
    }

    public final boolean isUsersPageEnabled() {
        return this.usersPageEnabled;
    }

    public final String getUuid() {
        return this.uuid;
    }

    public String toString() {
        return "SessionUserData(uuid=" + this.uuid + ", userName=" + this.userName + ", userEmail=" + this.userEmail + ", customAttributes=" + this.customAttributes + ", usersPageEnabled=" + this.usersPageEnabled + ", userEvents=" + this.userEvents + ")";
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Reads each field from the provider, passing the raw events and attributes through the
         * provider's own format methods to get the strings stored here.
         */
        public final SessionUserData create(ChildScreens userDataProvider) {
            Intrinsics.checkNotNullParameter(userDataProvider, "userDataProvider");
            String uuid = userDataProvider.getUuid();
            String userName = userDataProvider.getUserName();
            String userEmail = userDataProvider.getUserEmail();
            boolean usersPageEnabled = userDataProvider.isUsersPageEnabled();
            String userEventsString = userDataProvider.formatUserEvents(userDataProvider.getUserEvents());
            String customAttributes = userDataProvider.formatCustomAttributes(userDataProvider.getCustomAttributes());
            return new SessionUserData(uuid, userName, userEmail, customAttributes, usersPageEnabled, userEventsString);
        }

        /**
         * Constructor taking a DefaultConstructorMarker, used for the static companion field; it
         * only delegates to the private one.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
