package app.config2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times for the SDK's logs.
 */
public abstract class TimeFormatter {
    /** The time in milliseconds, in the given pattern (English names, the device's time zone). */
    public static String format(long timeMillis, String pattern) {
        // A new formatter per call, since SimpleDateFormat isn't thread-safe. English keeps month
        // and day names the same on every device.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(timeMillis));
    }

    /** The current time in whole seconds. */
    public static long currentTimeSeconds() {
        // Integer division drops the fraction, e.g. 1999 ms gives 1.
        return System.currentTimeMillis() / 1000;
    }

    /** The time now in milliseconds. */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
