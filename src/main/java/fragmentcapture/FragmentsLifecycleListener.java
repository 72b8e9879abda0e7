package fragmentcapture;


/**
 * Told of each fragment's lifecycle steps as they happen.
 */
public interface FragmentsLifecycleListener {
    void clearSpans();

    /** A fragment went through a step of its lifecycle (created, view created, started, resumed). */
    void onLifecycleEvent(Object fragment, String event);
}
