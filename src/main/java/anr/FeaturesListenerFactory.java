/*
 * Creates the configuration listener for ServiceLocator's lazy holder. It passes in the shared
 * enabled checker, so the listener's updates land on that same flag state.
 */
package anr;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class FeaturesListenerFactory extends Lambda implements Function0 {
    public static final FeaturesListenerFactory INSTANCE = new FeaturesListenerFactory();

    FeaturesListenerFactory() {
        super(0);
    }

    @Override
    public final BgAnrFeaturesListener invoke() {
        return new BgAnrFeaturesListener(ServiceLocator.INSTANCE.getEnabledChecker());
    }
}
