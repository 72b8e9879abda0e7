/*
 * Queued action for a features-fetched event: it passes the event's response to the session
 * tracker, then has the handler recheck whether early capture changed. The event is stored as a
 * plain CrashDataKey, so the cast in execute holds only because the handler builds this action for
 * FeaturesFetchedKey events.
 */
package rallator;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import app.events2.CrashDataKey;

import app.modules.AppModule;

import kotlin.Unit;

final class CrashSyncAction extends Lambda implements Function0 {
    final EarlyCrashesLifecycleHandler this$0;
    final CrashDataKey sdkCoreEvent;

    CrashSyncAction(CrashDataKey crashDataKey, EarlyCrashesLifecycleHandler earlyCrashesLifecycleHandler) {
        super(0);
        this.sdkCoreEvent = crashDataKey;
        this.this$0 = earlyCrashesLifecycleHandler;
    }

    public final void execute() {
        AppModule.INSTANCE.getSessionTracker().handleFeaturesResponse(((CrashDataKey.FeaturesFetchedKey) this.sdkCoreEvent).getResponse());
        EarlyCrashesLifecycleHandler.runStateCheck(this.this$0);
    }

    @Override
    public Object invoke() {
        execute();
        return Unit.INSTANCE;
    }
}
