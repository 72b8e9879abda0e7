package app.featuredata;

/**
 * Controls the APM's feature data.
 */
public interface FeatureDataController {
}
