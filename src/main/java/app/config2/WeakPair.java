package app.config2;

import android.util.Pair;

import java.lang.ref.WeakReference;

/**
 * Represents a pair of objects, with a non-retaining reference.
 */
public class WeakPair extends Pair {

    /**
     * Both elements are wrapped, so first and second hold WeakReference objects, not the values
     * themselves.
     */
    public WeakPair(Object objectA, Object objectB) {

        super(new WeakReference(objectA), new WeakReference(objectB));
    }
}
