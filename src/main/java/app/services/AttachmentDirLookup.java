/*
 * One-argument function reference to AttachmentStorage.getAttachmentInternalDirectory, mapping a
 * Context to the internal attachment directory. RequestQueueFactory pairs INSTANCE with
 * AppContextGetter when building ReproScreenshotsManager.
 */
package app.services;

import attachments.AttachmentStorage;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

import android.content.Context;

import java.io.File;

final class AttachmentDirLookup extends FunctionReferenceImpl implements Function1 {

    public static final AttachmentDirLookup INSTANCE = new AttachmentDirLookup();

    AttachmentDirLookup() {
        super(1, AttachmentStorage.class, "getAttachmentInternalDirectory",
                "getAttachmentInternalDirectory(Landroid/content/Context;)Ljava/io/File;", 0);
    }

    @Override
    public Object invoke(Object context) {
        // The untyped Function1 entry point casts its argument to Context, so any other type fails
        // with ClassCastException before storage is reached.
        return this.resolveAttachmentDirectory((Context) context);
    }

    public final File resolveAttachmentDirectory(Context context) {
        return AttachmentStorage.getAttachmentInternalDirectory(context);
    }

}
