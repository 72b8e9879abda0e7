package app.screens;

/**
 * The lifecycle step of the app's current screen, as the SDK's lifecycle callbacks post it on
 * app.lifecycle.SilentEventBus.
 */
public enum ActivityLifeCycleEvent {
    /**
     * The constants run in lifecycle order, from creation to destruction.
     */
    CREATED, STARTED, RESUMED, PAUSED, STOPPED, DESTROYED
}
