package com.instabug.library;

import android.os.Build;

/**
 * Checks of the platform the SDK runs on.
 */
public final class PlatformChecks {
    private PlatformChecks() {
    }

    public static final class Version {
        private Version() {
        }

        /**
         * Whether the platform asks for FOREGROUND_SERVICE_MEDIA_PROJECTION (Android 14, API 34, on).
         */
        public static boolean requiresMediaProjectionPermission() {
            return Build.VERSION.SDK_INT >= 34;
        }
    }
}
