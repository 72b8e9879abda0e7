package app.dependencies;

import app.diagnostics2.DiagnosticsLogger;

import cache.keys.CountedKey;

/** The SDK's parts that its features share. */
public final class Dependencies {
    private static final FeatureRepository featureRepository = new FeatureRepository();

    private Dependencies() {
    }

    public static FeatureRepository getFeatureRepository() {
        return featureRepository;
    }

    /** The features' events: each one of a feature that is on goes to the SDK's diagnostics, counted. */
    public static final class FeatureRepository {
        public void publish(CountedKey event) {
            // Boolean.TRUE.equals makes a null source result count as off, like false, so the
            // event is dropped without an exception.
            if (Boolean.TRUE.equals(event.getSource().invoke())) {
                DiagnosticsLogger.logAtLevel(event.getKey(), event.getCount());
            }
        }
    }
}
