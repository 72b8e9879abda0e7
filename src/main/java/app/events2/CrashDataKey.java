package app.events2;

import java.util.Map;

/**
 * The SDK core's events, as its subscribers (data hub stores, crash and ANR plugins, session replay)
 * tell them apart: network up, features enabled or disabled, features fetched, repro state, v3 session
 * start or details, and a feature's state changed.
 */
public abstract class CrashDataKey {
    /**
     * The private constructors close the hierarchy: only the nested classes here can extend it, so
     * subscribers can match on them.
     */
    private CrashDataKey() {
    }

    /** The network became available. */
    public static final class NetworkKey extends CrashDataKey {
        /**
         * One shared instance, so subscribers can compare it by identity.
         */
        public static final NetworkKey INSTANCE = new NetworkKey();

        private NetworkKey() {
        }
    }

    /** The SDK's features were enabled or disabled. */
    public abstract static class FeaturesKey extends CrashDataKey {
        private FeaturesKey() {
        }

        public static final class EnabledFeaturesKey extends FeaturesKey {
            public static final EnabledFeaturesKey INSTANCE = new EnabledFeaturesKey();

            private EnabledFeaturesKey() {
            }
        }

        public static final class DisabledFeaturesKey extends FeaturesKey {
            public static final DisabledFeaturesKey INSTANCE = new DisabledFeaturesKey();

            private DisabledFeaturesKey() {
            }
        }
    }

    /** The remote features were fetched; carries the raw response. */
    public static final class FeaturesFetchedKey extends CrashDataKey {
        private final String response;

        /**
         * The response is kept as given, and toString prints all of it.
         */
        public FeaturesFetchedKey(String response) {
            this.response = response;
        }

        public String getResponse() {
            return response;
        }

        @Override
        public String toString() {
            return "FeaturesFetched(response=" + response + ")";
        }
    }

    /** The repro-steps modes changed; carries the modes by report type. */
    public static final class ReproStateKey extends CrashDataKey {
        /**
         * The map is stored as passed, not copied, so later changes the publisher makes to it show
         * through here.
         */
        private final Map modes;

        public ReproStateKey(Map modes) {
            this.modes = modes;
        }

        public Map getModes() {
            return modes;
        }

        @Override
        public String toString() {
            return "ReproState(modes=" + modes + ")";
        }
    }

    /** A v3 session event: its start, or its details once known. */
    public abstract static class V3SessionKey extends CrashDataKey {
        /**
         * Closed like the outer class: start, finished and details are the only kinds of v3
         * session event.
         */
        private V3SessionKey() {
        }

        public static final class V3SessionStartKey extends V3SessionKey {
            public static final V3SessionStartKey INSTANCE = new V3SessionStartKey();

            private V3SessionStartKey() {
            }
        }

        /** The running v3 session ended. */
        public static final class V3SessionFinished extends V3SessionKey {
            public static final V3SessionFinished INSTANCE = new V3SessionFinished();

            private V3SessionFinished() {
            }
        }

        /**
         * No equals or toString: two events with the same uuid, timestamp and sequence are still
         * different objects.
         */
        public static final class V3SessionDetailsKey extends V3SessionKey {
            private final String uuid;
            private final long timestamp;
            private final int sequence;

            public V3SessionDetailsKey(String uuid, long timestamp, int sequence) {
                this.uuid = uuid;
                this.timestamp = timestamp;
                this.sequence = sequence;
            }

            public String getUuid() {
                return uuid;
            }

            public long getTimestamp() {
                return timestamp;
            }

            public int getSequence() {
                return sequence;
            }
        }
    }

    /** A feature's enabled state changed. */
    public static final class FeatureStateChanged extends CrashDataKey {
        /**
         * A single shared instance that names no feature and no state; subscribers learn only that
         * some state changed.
         */
        public static final FeatureStateChanged INSTANCE = new FeatureStateChanged();

        private FeatureStateChanged() {
        }
    }
}
