package app.sdk;

import android.content.Context;

import app.time.TimeBootstrap;
import app.time.TimeSource;

/**
 * Static entry points that delegate to the time classes.
 */
public abstract class SdkBootstrap {

    /**
     * Initializes the time bootstrap.
     *
     * @param context application context
     */
    public static void initialize(Context context) {
        // Must run before getTimestamp is relied on, since it initializes the time setup.
        TimeBootstrap.initialize(context);
    }

    /**
     * Returns the current timestamp from the time source.
     */
    public static long getTimestamp() {
        return TimeSource.getInstance().getTimestamp();
    }

}
