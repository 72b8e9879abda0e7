/*
 * Initializer for AppModule's settings controller. Each invoke builds a new RallaTorController
 * over preferences bound to the SDK application context and the session handler. AppModule's Lazy
 * runs it at most once.
 */
package app.modules;

import com.instabug.library.SdkAppContext;
import crash.early.RallaTorController;
import crash.early.RallaTorPreferences;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import providers.ServiceProvider;

final class ContextStoreFactory extends Lambda implements Function0 {
    public static final ContextStoreFactory INSTANCE = new ContextStoreFactory();

    ContextStoreFactory() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final RallaTorController invoke() {
        return new RallaTorController(new RallaTorPreferences(SdkAppContext.getApplicationContext()), ServiceProvider.getSessionHandler());
    }
}
