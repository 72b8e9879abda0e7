/*
 * Zero-argument function reference to SdkAppContext.getApplicationContext. NetworkClientFactory
 * hands INSTANCE to HubDirectoryFactory, alongside AttachmentDirResolver, so the directory factory
 * receives a Context getter rather than a Context.
 */
package app.services;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

import android.content.Context;

import com.instabug.library.SdkAppContext;

final class ContextGetter extends FunctionReferenceImpl implements Function0 {
    public static final ContextGetter INSTANCE = new ContextGetter();

    ContextGetter() {
        super(0, SdkAppContext.class, "getApplicationContext", "getApplicationContext()Landroid/content/Context;", 0);
    }

    @Override
    public final Context invoke() {
        return SdkAppContext.getApplicationContext();
    }
}
