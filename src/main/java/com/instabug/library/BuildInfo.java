package com.instabug.library;

import android.os.Build;

/**
 * The Android version the SDK runs on.
 */
public final class BuildInfo {
    public static final BuildInfo INSTANCE = new BuildInfo();

    private BuildInfo() { }

    /**
     * Static, though INSTANCE exists; it gives the platform's API level, such as 34 on Android 14.
     */
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
