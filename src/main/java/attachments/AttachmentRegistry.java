package attachments;

import util.Logger;

/**
 * Receives the non-fatal errors the SDK reports instead of throwing.
 */
public abstract class AttachmentRegistry {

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
