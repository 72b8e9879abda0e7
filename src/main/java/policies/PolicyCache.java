package policies;

import android.app.ActivityManager;
import android.content.Context;

import com.instabug.library.SdkAppContext;

/**
 * The device's performance class as a factor on the SDK's limits: a low-RAM device keeps half.
 */
public final class PolicyCache {
    public final double getScaleFactor() {
        Context context = SdkAppContext.getApplicationContext();
        ActivityManager manager = context != null ? (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE) : null;
        // Without a context or the activity service, the device counts as not low-RAM and keeps a
        // factor of 1.0.
        return manager != null && manager.isLowRamDevice() ? 0.5d : 1.0d;
    }
}
