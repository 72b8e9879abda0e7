/*
 * Immutable filter rule with a key, value, tag, enabled flag and priority. The private constructor
 * means instances come only from Builder. toBuilder copies every field back into a fresh Builder,
 * so a modified copy can be built without touching the original rule.
 */
package app.logs;

public class FilterRule {
    private final boolean enabled;
    private final String key;
    private final int priority;
    private final String tag;
    private final String value;

    public Builder toBuilder() {
        // key and value are final in Builder, so they go through its constructor while the other
        // three fields go through the chained setters.
        return new Builder(this.key, this.value).setTag(this.tag).setPriority(this.priority).setEnabled(this.enabled);
    }

    public String getKey() {
        return this.key;
    }

    public int getPriority() {
        return this.priority;
    }

    public String getValue() {
        return this.value;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public String getTag() {
        return this.tag;
    }

    private FilterRule(String key, String value, String tag, boolean enabled, int priority) {
        this.key = key;
        this.value = value;
        this.tag = tag;
        this.enabled = enabled;
        this.priority = priority;
    }

    public static class Builder {
        private boolean enabled;
        private final String key;
        private int priority;
        private String tag;
        private final String value;

        /**
         * Fields without a setter call keep Java defaults: tag null, priority 0 and enabled false.
         */
        public Builder(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public FilterRule build() {
            return new FilterRule(this.key, this.value, this.tag, this.enabled, this.priority);
        }
    }
}
