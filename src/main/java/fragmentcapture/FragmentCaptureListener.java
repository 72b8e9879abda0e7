/*
 * Lifecycle contract for fragment capture: start, stop, disable, new-session notice.
 */
package fragmentcapture;

public interface FragmentCaptureListener {

    void onSessionStarted(String sessionId);

    void disable();

    void start();

    void stop();

}
