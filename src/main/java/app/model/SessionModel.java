package app.model;

import java.util.ArrayList;
import java.util.List;

import app.session.Session;

/**
 * An APM session: its id in the APM's store, the SDK session it belongs to (its key), the device
 * and app it ran on, its start and duration (microseconds), how it ended and whether it was sent;
 * and, while it is being sent, what it carries.
 */
public final class SessionModel implements Session {
    /** A session ended normally. */
    public static final int ENDED = 0;
    /** A session that ended with a crash. */
    public static final int CRASHED = 1;
    /** Sync states: ready to send, and sent. */
    public static final int READY = -1;
    /**
     * SENT and CRASHED are both 1, and READY is -1; they go into separate fields, sync status and
     * drop reason, so the equal values do not clash.
     */
    public static final int SENT = 1;

    private final String id;
    private final String sessionKey;
    private final String os;
    private final String appVersion;
    private final String uuid;
    private final long durationMicros;
    private final long startTimestampMicros;
    /**
     * A System.nanoTime value: only comparable with nanoTime read in the same process run.
     */
    private final long startNanoTime;
    private final String version;
    private final int dropReason;
    private final int syncStatus;

    /**
     * A fresh, empty counter per instance, not the one NetworkLogFlusher keeps for the session.
     */
    private final CounterModel counter = new CounterModel();
    private List appFlows = new ArrayList();
    private List executionTraces = new ArrayList();
    /**
     * The lists start empty, never null; only appFlows can be replaced, and getItems returns the
     * live list.
     */
    private List items = new ArrayList();
    private List webViewItems = new ArrayList();

    /**
     * The store's query passes the columns in this order; the many String and long parameters must
     * stay aligned with it.
     */
    public SessionModel(String id, String sessionKey, String os, String appVersion, String uuid,
                        long durationMicros, long startTimestampMicros, long startNanoTime,
                        String version, int dropReason, int syncStatus) {
        this.id = id;
        this.sessionKey = sessionKey;
        this.os = os;
        this.appVersion = appVersion;
        this.uuid = uuid;
        this.durationMicros = durationMicros;
        this.startTimestampMicros = startTimestampMicros;
        this.startNanoTime = startNanoTime;
        this.version = version;
        this.dropReason = dropReason;
        this.syncStatus = syncStatus;
    }

    @Override
    public String getId() {
        return id;
    }

    /** The id of the SDK session this APM session belongs to. */
    public String getSessionKey() {
        return sessionKey;
    }

    public String getOs() {
        return os;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getUuid() {
        return uuid;
    }

    public long getDurationMicros() {
        return durationMicros;
    }

    public long getStartTimestampMicros() {
        return startTimestampMicros;
    }

    public long getStartNanoTime() {
        return startNanoTime;
    }

    public String getVersion() {
        return version;
    }

    /** 0 for a session that ended normally, 1 for one that ended with a crash. */
    public int getDropReason() {
        return dropReason;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public CounterModel getCounter() {
        return counter;
    }

    /**
     * Returns the same object as getCounter.
     */
    public CounterModel getCounterModel() {
        return counter;
    }

    public List getAppFlows() {
        return appFlows;
    }

    public void setAppFlows(List appFlows) {
        this.appFlows = appFlows;
    }

    public List getExecutionTraces() {
        return executionTraces;
    }

    /** The session's UI traces. */
    public List getItems() {
        return items;
    }

    public List getWebViewItems() {
        return webViewItems;
    }
}
