/*
 * Holds one eagerly created instance in INSTANCE; the private constructor allows no others.
 */
package app.instance;

import app.base.BaseSingleton;

public final class SharedInstance extends BaseSingleton {

    public static final SharedInstance INSTANCE = new SharedInstance();

    private SharedInstance() {
        // private constructor
    }
}
