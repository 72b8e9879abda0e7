package app.listeners2;

/**
 * A listener that ListenerHub holds (weakly) while it is registered.
 */
public interface Listener {
}
