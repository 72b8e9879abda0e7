/*
 * Static fallbacks that request callbacks delegate finish and error events to; all four methods
 * ignore their arguments, so delegating simply drops the event.
 */
package app.network;

// Default implementations for NetworkRequest.Callbacks; both do nothing
public abstract class FutureCallbacks {

    public static void onFinish(NetworkRequest.Callbacks callbacks) {
    }

    public static void handleError(NetworkRequest.Callbacks callbacks, Throwable throwable) {
    }

    public static void notifyError(NetworkRequest.RequestCallback callback, Throwable throwable) {
    }

    public static void notifyFinish(NetworkRequest.RequestCallback callback) {
    }
}
