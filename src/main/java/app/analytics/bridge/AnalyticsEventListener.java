/*
 * Unpacks analytics connector messages into an event name and a params bundle and hands them to
 * one of two EventReceiver fields, which are filled through the setters. A message is dropped when
 * its bundle is null, when it has no "name", or when the chosen receiver is unset.
 */
package app.analytics.bridge;

import app.analytics2.AnalyticsConnector;

import app.logging.CrashLogger;

import analytics.bridge.EventReceiver;

import android.os.Bundle;

import java.util.Locale;

class AnalyticsEventListener implements AnalyticsConnector.EventListener {
    private EventReceiver appListener;
    private EventReceiver crashlyticsListener;

    /**
     * The null check means events that arrive before a setter has run are silently discarded.
     */
    private static void dispatchEvent(EventReceiver receiver, String str, Bundle bundle) {
        if (receiver == null) {
            return;
        }
        receiver.onEvent(str, bundle);
    }

    // Events with the "clx" origin go to the app listener, all others to the crashlytics listener.
    private void dispatchNamedEvent(String str, Bundle bundle) {
        dispatchEvent("clx".equals(bundle.getString("_o")) ? this.appListener : this.crashlyticsListener, str, bundle);
    }

    @Override
    public void onEvent(int i, Bundle bundle) {
        CrashLogger.getInstance().verbose(String.format(Locale.US, "Analytics listener received message. ID: %d, Extras: %s", Integer.valueOf(i), bundle));
        if (bundle == null) {
            return;
        }
        String string = bundle.getString("name");
        if (string != null) {
            // A missing "params" entry becomes an empty Bundle, so dispatchNamedEvent can read
            // "_o" without a null check.
            Bundle bundle2 = bundle.getBundle("params");
            if (bundle2 == null) {
                bundle2 = new Bundle();
            }
            dispatchNamedEvent(string, bundle2);
        }
    }

    public void setCrashlyticsListener(EventReceiver receiver) {
        this.crashlyticsListener = receiver;
    }

    public void setAppListener(EventReceiver receiver) {
        this.appListener = receiver;
    }
}
