package app.holder;

import app.prefs.JsonRestorable;
import app.serialization.JsonContributor;
import app.serialization.SessionUpdateCallback;

/**
 * The execution traces' part of the APM: their settings, their part of an APM session and the
 * update of a session before it is sent. The tree holds no API or store of execution traces
 * (custom traces), so each part is absent (null) and the APM's lists skip it.
 */
public final class ExecutorHolder {
    public static final ExecutorHolder instance = new ExecutorHolder();

    private ExecutorHolder() {
    }

    /**
     * All three getters always return null, so any caller that uses them must skip null parts.
     */
    public JsonRestorable getRestorables() {
        return null;
    }

    public JsonContributor getTraceFiller() {
        return null;
    }

    public SessionUpdateCallback getUpdateCallback() {
        return null;
    }
}
