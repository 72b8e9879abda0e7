package reporting.callbacks;

import android.content.Context;

/**
 * The device's facts for the APM's traces, read from the app's context.
 */
public final class DeviceInfoProvider {
    private final Context context;

    public DeviceInfoProvider(Context context) {
        // Kept as given; nothing is read from it here.
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
