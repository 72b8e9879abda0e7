/*
 * Defines the random-number contract and a shared instance that RandomProvider.provider creates
 * once, when the class loads.
 */
package app.random;

import kotlin.jvm.internal.DefaultConstructorMarker;

import platform.RandomProvider;

import java.io.Serializable;

public abstract class RandomSource {
    /**
     * Holds no generator of its own and forwards each call to getInstance(), so it works even
     * though it is built before instance.
     */
    public static final DelegatingRandomSource defaultInstance = new DelegatingRandomSource((DefaultConstructorMarker) null);
    private static final RandomSource instance = RandomProvider.provider.create();

    public abstract int nextInt();

    public abstract int nextBoundedInt(int bound);

    public static final class DelegatingRandomSource extends RandomSource implements Serializable {
        @Override
        public int nextBoundedInt(int bound) {
            return getInstance().nextBoundedInt(bound);
        }

        @Override
        public int nextInt() {
            return getInstance().nextInt();
        }

        private DelegatingRandomSource() {
        }

        public /* synthetic */ DelegatingRandomSource(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Returns the single instance made during class initialization; the field is final, so it
     * never changes afterwards.
     */
    public static final RandomSource getInstance() {
        return instance;
    }
}
