/*
 * Turns a broadcast into a call on its Listener, passing the boolean invoking state carried in the
 * intent extras.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.config2.InstabugLog;

public class SdkInvokeReceiver extends BroadcastReceiver {
    private Listener listener;

    public SdkInvokeReceiver(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        InstabugLog.logDebug("IBG-Core", "SDK invoked broadcast received");

        // Without extras the listener is not called at all; extras that lack the key give false
        // from getBoolean.
        if (intent.getExtras() != null) {
            boolean isInvoking = intent.getExtras().getBoolean("SDK invoking state");
            listener.onSdkInvokingStateChanged(isInvoking);
        }
    }

    public interface Listener {
        void onSdkInvokingStateChanged(boolean isInvoking);
    }
}
