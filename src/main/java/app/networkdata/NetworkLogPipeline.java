package app.networkdata;

/**
 * The APM's network log pipeline.
 */
public interface NetworkLogPipeline {
}
