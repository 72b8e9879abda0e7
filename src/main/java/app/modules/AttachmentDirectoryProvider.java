/*
 * Function reference to AttachmentStorage.getAttachmentInternalDirectory, used as a one-argument
 * function from a Context to the attachments directory. The constructor arguments record the
 * target's owner, name and JVM signature.
 */
package app.modules;

import android.content.Context;
import attachments.AttachmentStorage;
import java.io.File;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class AttachmentDirectoryProvider extends FunctionReferenceImpl implements Function1 {
    public static final AttachmentDirectoryProvider INSTANCE = new AttachmentDirectoryProvider();

    AttachmentDirectoryProvider() {
        super(1, AttachmentStorage.class, "getAttachmentInternalDirectory", "getAttachmentInternalDirectory(Landroid/content/Context;)Ljava/io/File;", 0);
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object p0) {
        // The cast means any argument that is not a Context throws ClassCastException.
        return getAttachmentInternalDirectory((Context) p0);
    }

    public final File getAttachmentInternalDirectory(Context context) {
        return AttachmentStorage.getAttachmentInternalDirectory(context);
    }
}
