/*
 * Callback through which AppStateBus delivers each state change, on the bus's executor.
 */
package app.state;

public interface AppStateListener {
   void onStateChanged(AppStateChange change);
}
