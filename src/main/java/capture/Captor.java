package capture;

/** A capturer of the app's state, known by its id, started with the SDK and shut down with it. */
public interface Captor {
    /**
     * The id this captor is known by among those started with the SDK.
     */
    int getId();

    void start();

    void shutdown();
}
