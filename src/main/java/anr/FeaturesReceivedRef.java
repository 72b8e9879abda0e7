/*
 * Function reference bound to an AnrPlugin. onEvent queues it for a plain features event, and when
 * the executor invokes it, it re-runs that plugin's onFeatureStateChange.
 */
package anr;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.Unit;

final class FeaturesReceivedRef extends FunctionReferenceImpl implements Function0 {
    FeaturesReceivedRef(Object receiver) {
        super(0, receiver, AnrPlugin.class, "onFeatureStateChange", "onFeatureStateChange()V", 0);
    }

    @Override
    public Object invoke() {
        onFeaturesReceived();
        return Unit.INSTANCE;
    }

    public final void onFeaturesReceived() {
        // receiver is the plugin passed to the constructor.
        AnrPlugin.access$onFeatureStateChange((AnrPlugin) this.receiver);
    }
}
