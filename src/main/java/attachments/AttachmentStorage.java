package attachments;

import android.content.Context;

import java.io.File;

import util.ContextDirsKt;

/**
 * Where the SDK keeps its files in the app's internal storage.
 */
public final class AttachmentStorage {
    private AttachmentStorage() {
    }

    public static File getAttachmentInternalDirectory(Context context) {
        // The directory is asked of the context on every call; nothing is kept here.
        return ContextDirsKt.getInternalDir(context);
    }
}
