/*
 * Zero-argument function reference to SdkAppContext.getApplicationContext, so a caller can fetch
 * the application Context on demand. RequestQueueFactory passes INSTANCE into
 * ReproScreenshotsManager.
 */
package app.services;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

import android.content.Context;

import com.instabug.library.SdkAppContext;

final class AppContextGetter extends FunctionReferenceImpl implements Function0 {

    public static final AppContextGetter INSTANCE = new AppContextGetter();

    AppContextGetter() {
        // Arity 0, owner class, method name and JVM signature describe the referenced method;
        // invoke below calls that method directly.
        super(0, SdkAppContext.class, "getApplicationContext", "getApplicationContext()Landroid/content/Context;", 0);
    }

    @Override
    public final Context invoke() {
        return SdkAppContext.getApplicationContext();
    }

}
