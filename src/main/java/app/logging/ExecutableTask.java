package app.logging;

/**
 * Represents an abstract task that can be executed.
 */
public interface ExecutableTask {

    /**
     * A unit of work with no arguments and no result.
     */
    void invoke();
}
