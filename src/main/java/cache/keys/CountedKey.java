/*
 * Exposes a string key, a count and a zero-argument source function.
 */
package cache.keys;

import kotlin.jvm.functions.Function0;

public interface CountedKey {
    Function0 getSource();

    int getCount();

    String getKey();
}
