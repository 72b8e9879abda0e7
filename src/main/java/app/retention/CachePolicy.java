package app.retention;

/**
 * An extra rule a retained cache can be given.
 */
public interface CachePolicy {
}
