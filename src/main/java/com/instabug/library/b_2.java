package com.instabug.library;

import android.os.Build;

/**
 * Checks of the platform the SDK runs on.
 */
public final class b_2 {
    private b_2() {
    }

    public static final class a {
        private a() {
        }

        /**
         * Whether the platform asks for FOREGROUND_SERVICE_MEDIA_PROJECTION (Android 14, API 34, on).
         */
        public static boolean a() {
            return Build.VERSION.SDK_INT >= 34;
        }
    }
}
