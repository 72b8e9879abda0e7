package utils;

import android.content.pm.PackageManager;

import com.instabug.library.ContextHolder;

/** Whether the device has the Play Store, which the store rating and the in-app review need. */
public final class PlayStoreChecker {
    private PlayStoreChecker() {
    }

    public static boolean isPlayStoreAvailable() {
        try {
            // getPackageInfo throws NameNotFoundException when the store's package isn't
            // installed, and that alone means unavailable.
            ContextHolder.getApplicationContext().getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
