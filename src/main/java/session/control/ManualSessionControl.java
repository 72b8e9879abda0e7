/*
 * Gives a static entry point for ending the current session when manual session control is on. It
 * reads the flag from the controller supplied by SessionControlProvider. When the flag is off or
 * no session is running, it logs a message and returns. Otherwise it ends the session on the core
 * singleton and then posts a stop event on the shared event bus.
 */
package session.control;

import app.config2.InstabugLog;
import eventbus.EventBus;

import kotlin.jvm.internal.Intrinsics;


import app.session4.SessionEvent;

import com.instabug.library.SessionCore;

import attachments.AttachmentRegistry;

/**
 * Manual session control facade
 *
 */
public final class ManualSessionControl {

	public static final ManualSessionControl instance = new ManualSessionControl();

	private ManualSessionControl() {
	}

	private final SessionControlController getSessionController() {
		return SessionControlProvider.getSessionController();
	}

	private final void logMessage(String message) {
		InstabugLog.log("IBG-Core", message);
	}

	private final SessionCore getCoreInstance() {
		SessionCore core = SessionCore.getInstance();
		// Throws at once if the core singleton is null, rather than failing later inside
		// endSession.
		Intrinsics.checkNotNullExpressionValue(core, "getInstance()");
		return core;
	}

	private final EventBus getEventBus() {
		return EventBus.instance;
	}

	/**
	 * Check if manual session control is enabled
	 */
	public static final boolean isManualSessionControlEnabled() {
		return instance.getSessionController().isControlEnabled();
	}

	/**
	 * this will end the current session.
	 */
	public static final void endSession() {
		if (!isManualSessionControlEnabled()) {
			instance.logMessage("Manual session control feature is disabled, end a session call is ignored!");
			return;
		}
		if (AttachmentRegistry.getRunningSession() == null) {
			instance.logMessage("There is no running session to end, end a session call is ignored!");
			return;
		}
		ManualSessionControl manualSessionControl = instance;
		// The core end call is made before the stop event is posted, so subscribers receive the
		// event after that call.
		manualSessionControl.getCoreInstance().endSession();
		manualSessionControl.getEventBus().post(new SessionEvent.StopEvent());
	}
}
