/*
 * Reports whether an activity's window carries FLAG_SECURE by testing that bit in its layout
 * flags; a null activity counts as not secure.
 */
package app.config2;

import android.app.Activity;
import android.view.WindowManager;

public final class SecureFlagHelper {
    public static final SecureFlagHelper INSTANCE = new SecureFlagHelper();

    private SecureFlagHelper() {
    }

    public static final boolean isSecure(Activity activity) {
        return activity != null && (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
    }
}
