package cache.keys;

import Jc.a_2;

/**
 * Cache key that pairs a string key with a count and a source object.
 */
public interface CountedKey {
    a_2 getSource();

    int getCount();

    String getKey();
}
