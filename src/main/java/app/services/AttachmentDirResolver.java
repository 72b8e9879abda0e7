/*
 * One-argument function reference to AttachmentStorage.getAttachmentInternalDirectory, turning a
 * Context into the internal attachment directory. NetworkClientFactory pairs INSTANCE with
 * ContextGetter inside the HubDirectoryFactory it builds.
 */
package app.services;

import attachments.AttachmentStorage;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

import android.content.Context;

import java.io.File;

final class AttachmentDirResolver extends FunctionReferenceImpl implements Function1 {
    public static final AttachmentDirResolver INSTANCE = new AttachmentDirResolver();

    AttachmentDirResolver() {
        super(1, AttachmentStorage.class, "getAttachmentInternalDirectory",
                "getAttachmentInternalDirectory(Landroid/content/Context;)Ljava/io/File;", 0);
    }

    @Override
    public Object invoke(Object context) {
        // The untyped Function1 entry point casts to Context, so an argument of any other type
        // fails with ClassCastException here.
        return this.resolveAttachmentDirectory((Context) context);
    }

    public final File resolveAttachmentDirectory(Context context) {
        return AttachmentStorage.getAttachmentInternalDirectory(context);
    }
}
