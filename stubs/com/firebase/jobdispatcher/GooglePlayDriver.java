package com.firebase.jobdispatcher;

import android.content.Context;

/**
 * Stand-in for firebase-jobdispatcher's Google Play services driver: here jobs run in the app's
 * process, on its main thread.
 */
public class GooglePlayDriver {

    /**
     * The context is ignored here, unlike Google Play's driver.
     */
    public GooglePlayDriver(Context context) {
    }
}
