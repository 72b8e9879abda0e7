package app.modules;

import android.content.Context;
import com.instabug.library.SdkAppContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Function reference to SdkAppContext.getApplicationContext. Each invoke reads the context again, so no
 * value is captured when the reference is made.
 */
final class ContextProvider extends FunctionReferenceImpl implements Function0 {
    public static final ContextProvider INSTANCE = new ContextProvider();

    ContextProvider() {
        super(0, SdkAppContext.class, "getApplicationContext", "getApplicationContext()Landroid/content/Context;", 0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final Context invoke() {
        return SdkAppContext.getApplicationContext();
    }
}
