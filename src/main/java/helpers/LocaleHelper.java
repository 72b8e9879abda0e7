package helpers;

import android.content.Context;
import android.view.View;

public final class LocaleHelper {
    private LocaleHelper() {
    }

    /** Whether the app's layout runs right to left in its current locale. */
    public static boolean isRtl(Context context) {
        // Follows the context's configuration, so an overridden locale counts too.
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
