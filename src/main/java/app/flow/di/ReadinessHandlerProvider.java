package app.flow.di;

import app.sdk.di.Provider;
import app.session2.DataHandler;

/**
 * The flows' readiness handler of APM sessions.
 */
public final class ReadinessHandlerProvider implements Provider {

    @Override
    public DataHandler invoke() {
        return ServiceLocator.instance.getMetricsBridge();
    }
}
