/*
 * Function reference bound to a NorlaVoSyncJob, applied through onEach so that fireLogsRequest
 * runs on each pair before the pair reaches the screenshots step.
 */
package norlavo;

import kotlin.jvm.internal.Intrinsics;

final class LogsRequestFirer extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function1 {
    LogsRequestFirer(Object owner) {
        super(1, owner, NorlaVoSyncJob.class, "fireLogsRequest", "fireLogsRequest(Lkotlin/Pair;)V", 0);
    }

    @Override
    public Object invoke(Object obj) {
        fireLogsRequest2((kotlin.Pair) obj);
        // Returns Unit because a Function1 must produce a value.
        return kotlin.Unit.INSTANCE;
    }

    public final void fireLogsRequest2(kotlin.Pair p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        NorlaVoSyncJob.fireLogsRequestStatic((NorlaVoSyncJob) getBoundReceiver(), p0);
    }
}
