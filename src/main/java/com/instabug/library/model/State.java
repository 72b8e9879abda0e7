package com.instabug.library.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import app.config.SdkFacade;
import app.screens.ActivityTracker;

/**
 * The state a report carries: the token it is sent with, and the logs attached to it as JSON.
 */
public class State implements java.io.Serializable {
    private String token;
    private String logsJson;
    private String networkLogs;
    /** Read while a crash report is uploaded, as its builder adds to them. */
    private final List<Entry> entries = new CopyOnWriteArrayList<>();
    private String id;
    private HashMap typeStatus;
    private String reproSteps;
    private String metadataJson;

    /** The token the report is sent with, or null for the SDK's stored token. */
    public String getToken() {
        return token;
    }

    public void setLogsJson(String logsJson) {
        this.logsJson = logsJson;
    }

    /** Sets the network logs (a JSON array) and returns this state. */
    public State setNetworkLogs(String networkLogs) {
        this.networkLogs = networkLogs;
        return this;
    }

    /** One named value of a state. */
    public static class Entry implements java.io.Serializable {
        private final String name;
        private final Object value;

        public Entry(String name, Object value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public Object getValue() {
            return value;
        }
    }

    /** The state of the device and app at this moment. */
    public static State getState(Context context) {
        return new Builder(context).build();
    }

    /** The id of the report the state belongs to (its files are kept under it), or null. */
    public String getReportId() {
        return id;
    }

    /** The repro-steps status of each report type (type code to status). */
    public HashMap getTypeStatus() {
        return typeStatus;
    }

    public void setTypeStatus(HashMap typeStatus) {
        this.typeStatus = typeStatus;
    }

    /** Sets the repro steps the report carries (null drops them) and returns this state. */
    public State setReproSteps(String reproSteps) {
        this.reproSteps = reproSteps;
        return this;
    }

    /** Sets the SDK's self-diagnostics metadata (a JSON object) the report carries. */
    public void setMetadata(String metadataJson) {
        this.metadataJson = metadataJson;
    }

    /** The device and app values the state was built with. */
    public List<Entry> getEntries() {
        return entries;
    }

    /** The identified user's email, when the app gave one. */
    public void setUserEmail(String email) {
        put("email", email);
    }

    /** The time of the state is now. */
    public void refresh() {
        put("reported_at", System.currentTimeMillis());
    }

    /**
     * Keeps names unique: the newest value replaces any older one of that name and moves to the
     * end.
     */
    private void put(String name, Object value) {
        // Between this removal and the add, a concurrent reader sees no entry of that name.
        entries.removeIf(entry -> name.equals(entry.getName()));
        entries.add(new Entry(name, value));
    }

    /** The time the state itself was reported at, or 0 when it carries none. */
    public long getReportedAt() {
        return 0L;
    }

    /** Builds the state of the device and app at this moment. */
    public static class Builder {
        private final Context context;
        private boolean stateLogs;

        public Builder(Context context) {
            this.context = context;
        }

        /** With the state's logs: the user data the app gave the SDK. */
        public Builder includeStateLogs(boolean stateLogs) {
            this.stateLogs = stateLogs;
            return this;
        }

        /** The state's values read again at this moment. */
        public void rebuild(State state) {
            // Fresh values replace the ones of the same name; names the fresh build lacks, such as
            // email, are kept.
            for (Entry entry : build().entries) {
                state.put(entry.getName(), entry.getValue());
            }
        }

        public State build() {
            // Building adds straight to the list: the state is new, so no name repeats.
            State state = new State();
            android.app.Activity screen = ActivityTracker.getInstance().getCurrentActivity();
            // The current view is named only when a screen is current.
            if (screen != null) {
                state.entries.add(new Entry("current_view", screen.getClass().getName()));
            }
            // User data is read only when includeStateLogs(true) was called; by default it is left
            // out.
            if (stateLogs) {
                state.entries.add(new Entry("user_data", SdkFacade.getInstance().getUserData()));
            }
            state.entries.add(new Entry("device", Build.MANUFACTURER + " " + Build.MODEL));
            state.entries.add(new Entry("os", "Android " + Build.VERSION.RELEASE));
            state.entries.add(new Entry("locale", Locale.getDefault().toString()));
            // A null context leaves out the package name and version, without failing.
            if (context != null) {
                state.entries.add(new Entry("app_package_name", context.getPackageName()));
                try {
                    // NameNotFoundException only leaves the version out; the rest of the state is
                    // kept.
                    state.entries.add(new Entry("app_version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName));
                } catch (PackageManager.NameNotFoundException e) {
                    // no version to tell
                }
            }
            return state;
        }
    }
}
