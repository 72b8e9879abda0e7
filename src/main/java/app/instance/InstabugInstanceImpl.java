package app.instance;

import anrsync.AnrFlusher;

import com.instabug.library.InstabugInstance;

import concurrent.DbExecutor;

/** The SDK's running instance: tracking the incidents the ANR plugin found means sending the stored ANRs to the SDK's server. */
public final class InstabugInstanceImpl implements InstabugInstance {
    private static final InstabugInstanceImpl INSTANCE = new InstabugInstanceImpl();

    private InstabugInstanceImpl() {
    }

    public static InstabugInstanceImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void startTracking() {
        // The sync runs on the "anr-sync" executor, so startTracking returns before any stored ANR
        // is sent.
        DbExecutor.execute("anr-sync", () -> AnrFlusher.getInstance().sync());
    }
}
