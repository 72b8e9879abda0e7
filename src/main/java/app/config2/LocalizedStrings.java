package app.config2;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Reads the app's string resources in a given locale rather than the device's.
 */
public abstract class LocalizedStrings {

    public static String getString(Locale locale, int resId, Context context) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration).getResources().getString(resId);
    }
}
