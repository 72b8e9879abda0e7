package app.json3;

/**
 * Builds JSON for the APM.
 */
public interface JsonBuilder {
}
