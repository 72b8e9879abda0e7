package app.display;

/**
 * The defaults of the display's settings for web-view traces.
 */
public interface DisplayConfigSource {
}
