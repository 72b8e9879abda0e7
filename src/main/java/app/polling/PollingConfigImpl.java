package app.polling;

/** The process's fetch state, in memory. */
public enum PollingConfigImpl implements PollingConfig {
    INSTANCE;

    private volatile String locale;

    @Override
    public String getLocale() {
        return locale;
    }

    @Override
    public void setLocale(String locale) {
        this.locale = locale;
    }
}
