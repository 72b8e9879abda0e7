package app.config2;

import android.os.LocaleList;

import java.util.Locale;

/**
 * Thin wrapper so callers can build a LocaleList from a Locale array.
 */
public abstract class LocaleListUtil {

    /**
     * @return a new {@link android.os.LocaleList} built from the given
     *         {@link java.util.Locale} array.
     */
    public static LocaleList fromLocales(Locale[] locales) {
        return new LocaleList(locales);
    }
}
