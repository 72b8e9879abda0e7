/*
 * Function reference bound to a NorlaVoSyncJob, used by mapNotNull to turn each session metadata
 * into a metadata and directory pair; a null result drops that session from the sequence.
 */
package norlavo;

import kotlin.jvm.internal.Intrinsics;

final class CompositeSessionMapper extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function1 {
    CompositeSessionMapper(Object owner) {
        super(1, owner, NorlaVoSyncJob.class, "toCompositeSession", "toCompositeSession(Lcom/instabug/library/norlavo/SRSessionMetadata;)Lkotlin/Pair;", 0);
    }

    @Override
    public Object invoke(Object obj) {
        return toCompositeSession2((SessionMetadata) obj);
    }

    public final kotlin.Pair toCompositeSession2(SessionMetadata p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        // The bound receiver is the job passed to the constructor.
        return NorlaVoSyncJob.toCompositeSessionStatic((NorlaVoSyncJob) getBoundReceiver(), p0);
    }
}
