/*
 * Wraps a copy of a usage map and writes it under the "pu" key of a given map. The Factory builds
 * one from a DataProvider's production usage and gives null when there is none. Equality and hash
 * come from the map's contents.
 */
package app.session4;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import providers.DataProvider;

/**
 * A session's production usage: the app's usage counters at the session's last event, sent under
 * "pu".
 */
public final class ElapsedProvider {
    public static final Factory factory = new Factory(null);
    private final Map usage;

    public ElapsedProvider(Map usage) {
        // Copying here keeps later changes to the caller's map out of this instance.
        this.usage = new HashMap(usage);
    }

    public Map toMap(Map map) {
        // A fresh copy on each call, so the receiver can't change this instance's map; the same
        // map it was given is returned.
        map.put("pu", new HashMap(this.usage));
        return map;
    }

    public boolean equals(Object other) {
        return other instanceof ElapsedProvider && this.usage.equals(((ElapsedProvider) other).usage);
    }

    public int hashCode() {
        return this.usage.hashCode();
    }

    public String toString() {
        return "ElapsedProvider(usage=" + this.usage + ")";
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /** Null when the provider keeps no usage counters. */
        public final ElapsedProvider fromDataProvider(DataProvider dataProvider) {
            Map usage = dataProvider.getProductionUsage();
            return usage == null ? null : new ElapsedProvider(usage);
        }
    }
}
