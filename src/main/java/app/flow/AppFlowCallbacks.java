/*
 * Three no-argument event callbacks; AppFlowController implements them by queueing work on its
 * executor.
 */
package app.flow;

public interface AppFlowCallbacks {
    public void onAppStarted();

    public void onAppLaunched();

    public void onAppFlowResumed();

}
