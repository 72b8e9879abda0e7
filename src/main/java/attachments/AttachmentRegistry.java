package attachments;

import util.Logger;

/**
 * Receives the non-fatal errors the SDK reports instead of throwing.
 */
public abstract class AttachmentRegistry {

    public static final void reportNonFatal(Throwable throwable, String message) {
        Logger.error("Non-fatal: " + message, throwable, "IBG-Core");
    }
}
