package fragmentcapture;


public interface FragmentsLifecycleListener {
    void clearSpans();
}
