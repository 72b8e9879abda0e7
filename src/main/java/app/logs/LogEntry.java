/*
 * Log line record assembled through Builder and rendered by toString as a single text line.
 */
package app.logs;

import app.config2.TimeFormatter;

public class LogEntry {
    private String level;
    private String message;
    private long timestamp;
    private String tag;

    @Override
    public String toString() {
        // Fields are joined as time, one space, level, two spaces, tag, two spaces, message, and a
        // trailing newline; the time comes from TimeFormatter with pattern HH:mm:ss.SSS, and any
        // null field prints as "null".
        return TimeFormatter.format(this.timestamp, "HH:mm:ss.SSS") + " " + this.level + "  " + this.tag + "  " + this.message + '\n';
    }

    private LogEntry(String tag, String message, long timestamp, String level) {
        this.tag = tag;
        this.message = message;
        this.timestamp = timestamp;
        this.level = level;
    }

    public static class Builder {
        private String level;
        private String message;
        private long timestamp;
        private String tag;

        public Builder setLevel(String level) {
            this.level = level;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        /**
         * Unset fields stay null, and an unset timestamp stays 0.
         */
        public LogEntry build() {
            return new LogEntry(this.tag, this.message, this.timestamp, this.level);
        }
    }
}
