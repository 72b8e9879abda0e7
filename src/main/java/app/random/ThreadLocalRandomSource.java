/*
 * Supplies AbstractRandomSource with the calling thread's own Random, so threads never share one
 * generator.
 */
package app.random;

import java.util.Random;

public final class ThreadLocalRandomSource extends AbstractRandomSource {
    private final RandomThreadLocal storage = new RandomThreadLocal();


    @Override
    public Random getRandom() {
        Object obj = this.storage.get();
        return (Random) obj;
    }
}
