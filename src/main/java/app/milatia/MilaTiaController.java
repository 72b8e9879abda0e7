package app.milatia;

/**
 * Lifecycle of UI tracing; MilaTiaFeature runs all but initialize on an executor.
 */
public interface MilaTiaController {
    void endAllTraces();

    void initialize();

    void onFeatureStateChanged();

    void reinitialize();
}
