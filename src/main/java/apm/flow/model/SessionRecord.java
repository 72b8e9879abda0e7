package apm.flow.model;

/**
 * A flow as it is first stored: its name, its start (wall clock and monotonic, in microseconds),
 * the app launch, APM session and SDK session it started in, and whether the app was in the
 * background.
 */
public final class SessionRecord {
    private final String name;
    /**
     * The wall-clock start moves when the device time is changed; the monotonic start doesn't, so
     * the two can't be swapped.
     */
    private final long startTimeMicros;
    private final long startMonoMicros;
    /**
     * Three separate ids, in constructor order: the app launch, the APM session and the SDK
     * session.
     */
    private final String appLaunchId;
    private final String apmSessionId;
    private final String coreSessionId;
    /**
     * Whether the app was in the background when the flow started.
     */
    private final boolean background;

    public SessionRecord(String name, long startTimeMicros, long startMonoMicros, String appLaunchId,
                         String apmSessionId, String coreSessionId, boolean background) {
        this.name = name;
        this.startTimeMicros = startTimeMicros;
        this.startMonoMicros = startMonoMicros;
        this.appLaunchId = appLaunchId;
        this.apmSessionId = apmSessionId;
        this.coreSessionId = coreSessionId;
        this.background = background;
    }

    public String getName() {
        return name;
    }

    public long getStartTimeMicros() {
        return startTimeMicros;
    }

    public long getStartMonoMicros() {
        return startMonoMicros;
    }

    public String getAppLaunchId() {
        return appLaunchId;
    }

    public String getApmSessionId() {
        return apmSessionId;
    }

    public String getCoreSessionId() {
        return coreSessionId;
    }

    public boolean isBackground() {
        return background;
    }
}
