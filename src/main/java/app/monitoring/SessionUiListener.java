/*
 * Callbacks for showing, hiding and dismissing the session UI, toggling recording and displaying
 * messages.
 */
package app.monitoring;

public interface SessionUiListener {
    void onDismiss();

    void onHide();

    void onShow();

    void setRecordingEnabled(boolean enabled);

    void showMessage(String message);
}
