package reporting.callbacks;

import android.content.Context;

/**
 * The device's state for the APM's traces, read from the app's context.
 */
public final class DeviceStateProvider {
    private final Context context;

    public DeviceStateProvider(Context context) {
        // Kept as given; nothing is read from it here.
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
