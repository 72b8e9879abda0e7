/*
 * Joins the UI callbacks and the session-processing callbacks into one view type.
 */
package app.monitoring;

public interface NorlaVoView extends SessionUiListener, SessionProcessingListener {
}
