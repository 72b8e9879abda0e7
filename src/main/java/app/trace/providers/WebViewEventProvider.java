/*
 * Returns the session store from the SDK-level ServiceLocator as the web view trace config.
 */
package app.trace.providers;

import app.sdk.di.Provider;
import app.sdk.di.ServiceLocator;
import app.obvazo.config.WebViewTraceConfig;

public final class WebViewEventProvider implements Provider {

    @Override
    public final WebViewTraceConfig invoke() {
        return ServiceLocator.getSessionStore();
    }
}
