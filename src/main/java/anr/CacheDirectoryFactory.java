/*
 * Supplies ServiceLocator's lazy cache-directory holder with a BgAnrCacheDirectory bound to the
 * session cache directory; the holder calls it once and keeps the result.
 */
package anr;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class CacheDirectoryFactory extends Lambda implements Function0 {
    public static final CacheDirectoryFactory INSTANCE = new CacheDirectoryFactory();

    CacheDirectoryFactory() {
        super(0);
    }

    @Override
    public final BgAnrCacheDirectory invoke() {
        return new BgAnrCacheDirectory(ServiceLocator.INSTANCE.getSessionCacheDirectory());
    }
}
