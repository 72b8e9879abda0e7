/*
 * Returns this package's web view listener factory, which may be rebuilt after garbage collection.
 */
package app.trace.providers;

import app.factory.Factory;
import app.sdk.di.Provider;

public final class WebViewListenerProvider implements Provider {

    @Override
    public final Factory invoke() {
        return ServiceLocator.INSTANCE.getWebViewListener();
    }
}
