package repro.config2;

import java.util.Map;

/**
 * Takes a feature's part of the SDK's fetched features (the response as a string) and the feature
 * map; reset drops what it took. The map step stands under three names in its implementers.
 */
public interface ReproStateHandler {
    /**
     * The one method an implementer must provide. The other response steps forward to it.
     */
    void onConfigurationsReceived(String config);

    /**
     * Passes the response on unchanged.
     */
    default void onFeaturesFetched(String response) {
        onConfigurationsReceived(response);
    }

    default void handleFeaturesResponse(String response) {
        onConfigurationsReceived(response);
    }

    default void applyModes(Map map) {
    }

    /**
     * Both map steps forward to applyModes, so overriding applyModes covers all three names.
     */
    default void onParams(Map map) {
        applyModes(map);
    }

    default void onFeatureMapReceived(Map map) {
        applyModes(map);
    }

    /**
     * Does nothing by default.
     */
    default void reset() {
    }

    /** The interface's own map step, for implementers that call it. */
    final class ReproStateHandlerHelper {
        private ReproStateHandlerHelper() {
        }

        public static void applyModes(ReproStateHandler handler, Map map) {
        }
    }

    final class DefaultImpls {
        private DefaultImpls() {
        }

        public static void onFeatureMapReceived(ReproStateHandler handler, Map map) {
        }
    }
}
