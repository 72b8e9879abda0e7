package app.factory;

/**
 * Hands out a new handler of a metric (a screen's frame tracker ...) on each call.
 */
public interface MetricHandlerProvider {
    /**
     * Untyped; the caller casts the handler to the type it needs.
     */
    Object get();
}
