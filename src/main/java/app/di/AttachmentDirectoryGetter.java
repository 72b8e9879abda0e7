/*
 * Wraps AttachmentStorage.getAttachmentInternalDirectory as a one-argument Kotlin function from
 * Context to File. ServiceLocator pairs it with AppContextGetter when it builds
 * OldSpansDirectory.Factory.
 */
package app.di;

import kotlin.jvm.internal.FunctionReferenceImpl;

import kotlin.jvm.functions.Function1;

import attachments.AttachmentStorage;

import android.content.Context;

import java.io.File;

final class AttachmentDirectoryGetter extends FunctionReferenceImpl implements Function1 {

  public static final AttachmentDirectoryGetter INSTANCE = new AttachmentDirectoryGetter();

  AttachmentDirectoryGetter() {
    super(1, AttachmentStorage.class, "getAttachmentInternalDirectory", "getAttachmentInternalDirectory(Landroid/content/Context;)Ljava/io/File;", 0);
  }

  @Override
  public Object invoke(Object o) {
    // The generic entry casts its argument, so anything other than a Context fails with
    // ClassCastException before storage is touched.
    return invoke((Context) o);
  }

  public final File invoke(Context context) {
        return AttachmentStorage.getAttachmentInternalDirectory(context);
    }

}
