/*
 * Adds session lifecycle calls, start with a session id and shutdown, to
 * SessionProcessingListener.
 */
package app.monitoring;

public interface LoggingControllerApi extends SessionProcessingListener {
    void shutdown();

    void start(String str);
}
