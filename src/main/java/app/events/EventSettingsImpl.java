package app.events;

import app.proactive.ProactiveReportingConfigProvider;

/** The event settings, read from proactive reporting's settings. */
public final class EventSettingsImpl implements EventSettings {
    private final ProactiveReportingConfigProvider configProvider;

    /**
     * Holds the proactive reporting provider these settings are read from.
     */
    public EventSettingsImpl(ProactiveReportingConfigProvider configProvider) {
        this.configProvider = configProvider;
    }
}
