package com.melrerex.openhouse.data.model;

import java.util.concurrent.TimeUnit;

/**
 * Model that represents a cached item. The object (generic type) holds the reference to the
 * object that was cached. The timestamp is used to calculate if this object has expired.
 */
public class Cached<T> {

    public T object;
    public long timestamp;

    public Cached(T object) {
        this.object = object;
        timestamp = System.currentTimeMillis();
    }

    /**
     * @param duration    the duration to check against
     * @param timeUnit    the time unit of the duration
     * @return true if the cached object expired (if the duration time has been passed since its
     * creation.)
     */
    public boolean isExpired(long duration, TimeUnit timeUnit) {
        // Expiry instant in milliseconds. For example, a timestamp of 1000 with 5 seconds gives
        // 6000.
        long expireDiff = timestamp + timeUnit.toMillis(duration);
        // Strictly less than, so at exactly the expiry millisecond the object still counts as
        // fresh.
        return expireDiff < System.currentTimeMillis();
    }
}
