package app.features;

/**
 * The feature-flag settings the server sends: the mode (0 turns feature flags off), how many flags
 * are stored, and the share of them a session keeps.
 */
public interface FeatureFlagsProvider {
    int getMode2();

    int getStoreLimit2();

    /**
     * The share of the stored flags a session keeps, as a float.
     */
    float getFeatureFlagsRatio();
}
