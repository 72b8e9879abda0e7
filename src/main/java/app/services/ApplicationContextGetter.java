/*
 * Zero-argument function reference to SdkAppContext.getApplicationContext, kept as its own object
 * apart from AppContextGetter and ContextGetter. SessionSchedulerFactory hands INSTANCE to
 * NetworkDiagnosticsCache as a getter rather than a Context value.
 */
package app.services;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

import android.content.Context;

import com.instabug.library.SdkAppContext;

final class ApplicationContextGetter extends FunctionReferenceImpl implements Function0 {
    public static final ApplicationContextGetter INSTANCE = new ApplicationContextGetter();

    ApplicationContextGetter() {
        super(0, SdkAppContext.class, "getApplicationContext", "getApplicationContext()Landroid/content/Context;", 0);
    }

    @Override
    public final Context invoke() {
        return SdkAppContext.getApplicationContext();
    }

}
