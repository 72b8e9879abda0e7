package crashsync;

import app.modules.AppModule;

/** Sends the stored crashes that weren't sent when they happened (the early-crash store's scheduled upload). */
public final class CrashFlusher {
    private CrashFlusher() {
    }

    public static void sync() {
        // Builds a new uploader on each call and invokes it.
        AppModule.INSTANCE.createScheduledUploader().invoke();
    }
}
