package app.logs;

/**
 * A screen's presenter, as the SDK's screens and facade pass it around.
 */
public interface Presenter {
}
