/*
 * Supplies the session controller; every call returns the single SessionControlManager instance.
 */
package session.control;

public final class SessionControlProvider {

	public static final SessionControlProvider instance = new SessionControlProvider();

	private SessionControlProvider() {
	}

	public static final SessionControlController getSessionController() {
		return SessionControlManager.instance;
	}
}
