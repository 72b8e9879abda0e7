package app.json3;

/**
 * Builds JSON for the APM.
 */
public final class JsonBuilderImpl implements JsonBuilder {
}
