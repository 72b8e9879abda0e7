package app.config2;

import android.content.Context;
import android.content.res.Configuration;

import attachments.AttachmentRegistry;

import java.util.Locale;

/**
 * The SDK's strings in the locale the SDK shows its screens in, which may differ from the app's.
 */
public abstract class LocalizedStrings {

    /**
     * A null locale keeps the context as it is. Otherwise the locale is set on a copy of the
     * configuration, so the given context's resources stay unchanged.
     */
    private static Context localized(Locale locale, Context context) {
        if (locale == null) {
            return context;
        }
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    /** The language code of the SDK's locale, e.g. "en". */
    public static String getLocaleCode(Context context) {
        // This reads the registry's locale, not the context's configuration.
        return AttachmentRegistry.getLocale(context).getLanguage();
    }

    public static String getString(Locale locale, int resId, Context context) {
        return localized(locale, context).getString(resId);
    }

    public static String getFormattedString(Locale locale, int resId, Context context, Object... args) {
        return localized(locale, context).getString(resId, args);
    }
}
