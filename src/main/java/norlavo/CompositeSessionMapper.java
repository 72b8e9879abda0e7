package norlavo;

/**
 * Binds toCompositeSession to a job instance so it can run as a sequence mapper.
 */
final class CompositeSessionMapper extends Kc.l_2 implements Jc.l_2 {
    CompositeSessionMapper(Object owner) {
        super(1, owner, NorlaVoSyncJob.class, "toCompositeSession", "toCompositeSession(Lcom/instabug/library/norlavo/SRSessionMetadata;)Lkotlin/Pair;", 0);
    }

    @Override
    public Object invoke(Object obj) {
        return toCompositeSession2((SessionMetadata) obj);
    }

    public final xc.k_2 toCompositeSession2(SessionMetadata p0) {
        Kc.n_2.f(p0, "p0");
        return NorlaVoSyncJob.toCompositeSessionStatic((NorlaVoSyncJob) b, p0);
    }
}
