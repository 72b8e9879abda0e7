/*
 * Returns the SDK-level ServiceLocator's event dispatcher as a trace listener registry on each
 * invoke.
 */
package app.trace.providers;

import app.sdk.di.Provider;
import app.sdk.di.ServiceLocator;
import app.trace4.TraceListenerRegistry;

public final class TraceEventProvider implements Provider {

    @Override
    public final TraceListenerRegistry invoke() {
        return ServiceLocator.getSdkEventDispatcher();
    }
}
