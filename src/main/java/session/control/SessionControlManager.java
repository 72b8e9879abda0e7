/*
 * Stores the manual session control flag in a boolean preference and acts when a config response
 * changes it. applyConfig reads the old flag, stores the new one, and compares the two. Turning
 * control on while a session runs ends that session. Turning it off with no session running starts
 * one and posts a start event.
 */
package session.control;

import prefs.PreferenceDelegates;

import kotlin.jvm.internal.Reflection;

import kotlin.jvm.internal.MutablePropertyReference1Impl;

import eventbus.EventBus;

import kotlin.properties.ReadWriteProperty;

import kotlin.reflect.KProperty;

import app.session4.SessionEvent;

import com.instabug.library.SessionCore;

import attachments.AttachmentRegistry;

import org.json.JSONObject;

/**
 * Session control manager.
 *
 */
public final class SessionControlManager implements SessionControlController {

	/**
	 * Property reference passed on every read and write of the preference store.
	 */
	static final KProperty[] delegatedProperties = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(SessionControlManager.class, "controlSessionManuallyEnabled", "getControlSessionManuallyEnabled()Z", 0))};
	public static final SessionControlManager instance = new SessionControlManager();
	/**
	 * Preference defaults to false, so control is off until a config turns it on.
	 */
	private static final ReadWriteProperty controlSessionManuallyStore = PreferenceDelegates.booleanPreference("ibg_control_session_manually", Boolean.FALSE);

	private SessionControlManager() {
	}

	@Override
	public void applyConfig(JSONObject json) {
		boolean parsedValue = false;

		if (json != null) {
			// A null json or a missing key yields false, which turns control off.
			parsedValue = json.optBoolean("control_session_manually", false);
		}
		boolean newValue = parsedValue;
		boolean controlEnabled = isControlEnabled();
		// Must be stored before the checks below, because endSession ignores the call unless the
		// flag already reads true.
		setControlSessionManuallyEnabled(newValue);
		if (newValue != controlEnabled && !controlEnabled && AttachmentRegistry.getRunningSession() != null) {
			ManualSessionControl.endSession();
		} else {
			// Here the flag went from true to false; with no running session, one is started so
			// sessions continue automatically.
			if (newValue != controlEnabled && controlEnabled && AttachmentRegistry.getRunningSession() == null) {
				SessionCore.getInstance().startSession();
				EventBus.instance.post(new SessionEvent.StartEvent(false, 1, null));
			}
		}
	}

	public void setControlSessionManuallyEnabled(boolean enabled) {
		controlSessionManuallyStore.setValue(this, delegatedProperties[0], Boolean.valueOf(enabled));
	}

	@Override
	public boolean isControlEnabled() {
		return ((Boolean) controlSessionManuallyStore.getValue(this, delegatedProperties[0])).booleanValue();
	}
}
