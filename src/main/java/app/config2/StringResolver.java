package app.config2;

import android.content.Context;

import app.config.SdkFacade;
import attachments.AttachmentRegistry;

import com.instabug.library.CustomTexts;

/**
 * Provides helper method to resolve string
 */
public abstract class StringResolver {

    /**
     * Resolves the string using {@link CustomTexts}.
     *
     * @param context     the context
     * @param key         string provider key
     * @param fallbackRes string fallback id
     * @return resolved string
     */
    public static String resolveString(Context context, CustomTexts.Key key, int fallbackRes) {
        // A custom string wins only when it is non-blank. Otherwise the localized resource is
        // used, or "" when there is no context.
        CustomTexts provider = SdkFacade.getInstance().getNetworkListener();
        if (provider != null) {
            String resolved = provider.get(key);
            if (resolved != null && !resolved.trim().isEmpty()) {
                return resolved;
            }
        }
        return context == null ? "" : LocalizedStrings.getString(AttachmentRegistry.getLocale(context), fallbackRes, context);
    }

    /**
     * Resolves the string using {@link CustomTexts}.
     *
     * @param key            string provider key
     * @param defaultContent string default if resolving fails
     * @return resolved string
     */
    public static String resolveStringOrDefault(CustomTexts.Key key, String defaultContent) {
        // A null, empty or whitespace-only custom string falls back to defaultContent.
        CustomTexts provider = SdkFacade.getInstance().getNetworkListener();
        if (provider == null) {
            return defaultContent;
        }
        String resolved = provider.get(key);
        if (resolved != null && !resolved.trim().equals("")) {
            return resolved;
        }
        return defaultContent;
    }
}
