package app.services;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

import android.content.Context;

import com.instabug.library.j_2;

/**
 * Reads the application context each time it is invoked, not once when the manager is built.
 */
final class AppContextGetter extends FunctionReferenceImpl implements Function0 {

    public static final AppContextGetter INSTANCE = new AppContextGetter();

    AppContextGetter() {
        super(0, j_2.class, "getApplicationContext", "getApplicationContext()Landroid/content/Context;", 0);
    }

    @Override
    public final Context invoke() {
        return j_2.n();
    }

}
