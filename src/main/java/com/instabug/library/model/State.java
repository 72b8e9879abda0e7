package com.instabug.library.model;

/**
 * The state a report carries: the token it is sent with, and the logs attached to it as JSON.
 */
public class State {
    private String token;
    private String logsJson;
    private String networkLogs;

    /** The token the report is sent with, or null for the SDK's stored token. */
    public String y() {
        return token;
    }

    public void setLogsJson(String logsJson) {
        this.logsJson = logsJson;
    }

    /** Sets the network logs (a JSON array) and returns this state. */
    public State h1(String networkLogs) {
        this.networkLogs = networkLogs;
        return this;
    }

    /** One named value of a state. */
    public static class Entry {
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
}
