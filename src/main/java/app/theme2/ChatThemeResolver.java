/*
 * Picks the chat style resource for a color theme, using the custom-font variants when the
 * CUSTOM_FONT feature is on.
 */
package app.theme2;

import app.core.AttachmentRegistry;

import com.instabug.bug.R;
import com.instabug.library.InstabugColorTheme;

public abstract class ChatThemeResolver {

    public static int getChatStyle(InstabugColorTheme theme) {
        if (!AttachmentRegistry.isFeatureEnabled("CUSTOM_FONT")) {
            // Only the light theme gets the light style; any other value, null included, gets the
            // dark one.
            if (theme == InstabugColorTheme.InstabugColorThemeLight) {
                return R.style.InstabugChatLight;
            } else {
                return R.style.InstabugChatDark;
            }
        } else {
            return getCustomFontStyle(theme);
        }
    }

    private static int getCustomFontStyle(InstabugColorTheme theme) {
        if (theme == InstabugColorTheme.InstabugColorThemeLight) {
            return R.style.InstabugChatLight_CustomFont;
        } else {
            return R.style.InstabugChatDark_CustomFont;
        }
    }
}
