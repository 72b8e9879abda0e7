package attachments;

import app.session4.InMemorySession;

import com.instabug.library.a0_2;

import util.Logger;

/**
 * Receives the non-fatal errors the SDK reports instead of throwing.
 */
public abstract class AttachmentRegistry {

    /** The session running now, or null. */
    public static final InMemorySession getRunningSession() {
        return a0_2.s().getRunningSession();
    }

    public static final void reportNonFatal(Throwable throwable, String message) {
        Logger.error("Non-fatal: " + message, throwable, "IBG-Core");
    }

    public static final void reportError(Throwable throwable, String message) {
        reportNonFatal(throwable, message);
    }

    public static final void attachStackTrace(Throwable throwable, String message) {
        reportNonFatal(throwable, message);
    }

    public static final void addAttachment(Throwable throwable, String message) {
        reportNonFatal(throwable, message);
    }
}
