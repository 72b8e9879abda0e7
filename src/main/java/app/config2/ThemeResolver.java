/*
 * Maps a color theme to a style resource id, choosing custom-font variants when the "CUSTOM_FONT"
 * feature check passes.
 */
package app.config2;

import com.instabug.library.InstabugColorTheme;
import com.instabug.library.R;

public abstract class ThemeResolver {
    private static int resolveCustomFontTheme(InstabugColorTheme theme) {
        int themeRes;
        // Any theme other than the light one, including null, resolves to the dark style.
        if (theme == InstabugColorTheme.InstabugColorThemeLight) {
            themeRes = R.style.InstabugSdkTheme_Light_CustomFont;
        } else {
            themeRes = R.style.InstabugSdkTheme_Dark_CustomFont;
        }

        return themeRes;
    }

    public static int resolveTheme(InstabugColorTheme theme) {
        int themeRes;
        // The feature check comes first, so custom-font styles replace the plain ones for both
        // light and dark.
        if (!k7.AttachmentRegistry.isFeatureEnabled("CUSTOM_FONT")) {
            if (theme == InstabugColorTheme.InstabugColorThemeLight) {
                themeRes = R.style.InstabugSdkTheme_Light;
            } else {
                themeRes = R.style.InstabugSdkTheme_Dark;
            }
        } else {
            themeRes = resolveCustomFontTheme(theme);
        }

        return themeRes;
    }
}
