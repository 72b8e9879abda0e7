package app.sdk.di;

/**
 * A zero-argument callable that creates or looks up a single dependency.
 */
public interface Provider {

    /**
     * Resolves and returns the dependency created by this provider.
     *
     * @return the created dependency, or null if it could not be constructed
     */
    Object invoke();
}
