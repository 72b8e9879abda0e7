package app.tracking;

/**
 * The APM's tracking pipeline.
 */
public interface TrackerPipeline {
}
