/*
 * Immutable value that pairs a non-null key with a count. Equality and hashing use both fields, so
 * two events with the same key but different counts are distinct as map keys.
 */
package sdkevent;

import kotlin.jvm.internal.Intrinsics;

public final class SdkEvent {
    private final String key;
    private final int count;

    public SdkEvent(String key, int count) {
        Intrinsics.checkNotNullParameter(key, "key");
        this.key = key;
        this.count = count;
    }

    public final int getCount() {
        return this.count;
    }

    public final String getKey() {
        return this.key;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SdkEvent)) {
            return false;
        }
        SdkEvent sdkEvent = (SdkEvent) other;
        if (!Intrinsics.areEqual(this.key, sdkEvent.key)) {
            return false;
        }
        return this.count == sdkEvent.count;
    }

    public int hashCode() {
        // For example, key "a", whose hash is 97, with count 2 gives 97 * 31 + 2 = 3009.
        return (this.key.hashCode() * 31) + this.count;
    }

    public String toString() {
        return "SDKEvent(key=" + this.key + ", count=" + this.count + ")";
    }
}
