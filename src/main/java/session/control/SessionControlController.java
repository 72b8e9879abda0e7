package session.control;

import org.json.JSONObject;

/**
 * Decides whether sessions are started and ended by the developer instead of automatically.
 */
public interface SessionControlController {

	/**
	 * Applies the config fetch response of whether session is controlled manually by
	 * the developer (using the api).
	 */
	void applyConfig(JSONObject json);

	/**
	 * Check if manual session control is enabled
	 */
	boolean isControlEnabled();
}
