/*
 * Tells whether a given activity is an SdkActivity instance.
 */
package app.activity;

import android.app.Activity;

import com.instabug.library.SdkActivity;

public abstract class SdkActivityCheck {

    public static boolean isSdkActivity(Activity activity) {
        return activity instanceof SdkActivity;
    }
}
