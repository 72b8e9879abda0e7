/*
 * Another Context-to-File function reference to AttachmentStorage.getAttachmentInternalDirectory.
 * DirectoryProviderFactory gives INSTANCE to SessionDirectoryProvider, which resolves the
 * attachment directory itself by passing in a context.
 */
package app.di;

import kotlin.jvm.internal.FunctionReferenceImpl;

import kotlin.jvm.functions.Function1;

import attachments.AttachmentStorage;

import android.content.Context;

import java.io.File;

final class InstabugDirectoryGetter extends FunctionReferenceImpl implements Function1 {

  public static final InstabugDirectoryGetter INSTANCE = new InstabugDirectoryGetter();

  InstabugDirectoryGetter() {
    super(1, AttachmentStorage.class, "getAttachmentInternalDirectory", "getAttachmentInternalDirectory(Landroid/content/Context;)Ljava/io/File;", 0);
  }

  @Override
  public Object invoke(Object o) {
    // Casts before delegating, so a non-Context argument throws ClassCastException.
    return invoke((Context) o);
  }

  public final File invoke(Context context) {
    return AttachmentStorage.getAttachmentInternalDirectory(context);
  }

}
