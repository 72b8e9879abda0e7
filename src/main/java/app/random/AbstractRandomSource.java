/*
 * Implements both RandomSource methods on a Random supplied by a subclass; nextBoundedInt returns
 * 0 to bound-1 and rejects a bound <= 0.
 */
package app.random;

import java.util.Random;

public abstract class AbstractRandomSource extends RandomSource {

    @Override
    public int nextInt() {
        return getRandom().nextInt();
    }

    @Override
    public int nextBoundedInt(int bound) {
        return getRandom().nextInt(bound);
    }


    public abstract Random getRandom();
}
