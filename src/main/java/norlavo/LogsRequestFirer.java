package norlavo;

/**
 * Binds fireLogsRequest to a job instance so it can run as a per-element side effect in the
 * sequence.
 */
final class LogsRequestFirer extends Kc.l_2 implements Jc.l_2 {
    LogsRequestFirer(Object owner) {
        super(1, owner, NorlaVoSyncJob.class, "fireLogsRequest", "fireLogsRequest(Lkotlin/Pair;)V", 0);
    }

    @Override
    public Object invoke(Object obj) {
        fireLogsRequest2((xc.k_2) obj);
        return xc.s_2.a;
    }

    public final void fireLogsRequest2(xc.k_2 p0) {
        Kc.n_2.f(p0, "p0");
        NorlaVoSyncJob.fireLogsRequestStatic((NorlaVoSyncJob) b, p0);
    }
}
