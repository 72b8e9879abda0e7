/*
 * Task that AnrPlugin.onEvent queues for a features-fetched event. It passes the event's response
 * to the features listener and then re-evaluates the plugin's on/off state, in that order.
 */
package anr;

import app.events2.CrashDataKey;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class FeaturesFetchedAction extends Lambda implements Function0 {
    final CrashDataKey event;
    final AnrPlugin plugin;

    FeaturesFetchedAction(CrashDataKey crashDataKey, AnrPlugin anrPlugin) {
        super(0);
        this.event = crashDataKey;
        this.plugin = anrPlugin;
    }

    public final void dispatchFeaturesFetched() {
        // The cast relies on event being a FeaturesFetchedKey, which onEvent checks before it
        // creates this task.
        ServiceLocator.INSTANCE.getFeaturesListener().onFeaturesFetched(((CrashDataKey.FeaturesFetchedKey) this.event).getResponse());
        AnrPlugin.access$onFeatureStateChange(this.plugin);
    }

    @Override
    public Object invoke() {
        dispatchFeaturesFetched();
        return Unit.INSTANCE;
    }
}
