/*
 * Returns the session router from the SDK-level ServiceLocator as a lifecycle listener on each
 * invoke.
 */
package app.trace.providers;

import app.lifecycle2.LifecycleListener;
import app.sdk.di.Provider;
import app.sdk.di.ServiceLocator;

public final class TraceCollectorProvider implements Provider {

    @Override
    public final LifecycleListener invoke() {
        return ServiceLocator.getSessionRouter();
    }
}
