/*
 * Initializer for AppModule's config parser. invoke builds the parser over the shared settings
 * controller, so running it forces that controller to be created first.
 */
package app.modules;

import crash.early.RallaTorConfigParser;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SessionCacheFactory extends Lambda implements Function0 {
    public static final SessionCacheFactory INSTANCE = new SessionCacheFactory();

    SessionCacheFactory() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final RallaTorConfigParser invoke() {
        return new RallaTorConfigParser(AppModule.INSTANCE.getCacheManager());
    }
}
