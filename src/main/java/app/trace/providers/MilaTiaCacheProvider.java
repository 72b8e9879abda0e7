/*
 * Hands out the cache callback fixed in this package's ServiceLocator; it may be null.
 */
package app.trace.providers;

import app.sdk.di.Provider;
import app.trace5.MilaTiaCallback;

public final class MilaTiaCacheProvider implements Provider {

    @Override
    public final MilaTiaCallback invoke() {
        return ServiceLocator.INSTANCE.getMilaTiaCache();
    }
}
