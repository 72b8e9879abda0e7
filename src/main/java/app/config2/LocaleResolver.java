/*
 * Maps a locale to a tag string for localized resources, with "default" for unsupported languages.
 * A static table lists supported language codes and their allowed regions, and Norwegian codes are
 * handled on their own and give "nb-NO". For other supported languages, resolveLocaleTag returns
 * the bare code when the language has no regions. It returns code-region when the region is
 * listed, and otherwise the code joined with the language's first listed region.
 */
package app.config2;

import android.content.Context;

import attachments.AttachmentRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class LocaleResolver {

    /**
     * Keys are language codes and values are region lists from regionsFor, which are empty for
     * every language except ca, pt and zh.
     */
    static final Map supportedLanguages = new HashMap();
    /**
     * Holds "no" and "nb". isSupported also accepts these, so "nb" counts as supported though it
     * is not a key of the map.
     */
    private static final Set norwegianLanguages;

    static {
        supportedLanguages.put("en", regionsFor("en"));
        supportedLanguages.put("ar", regionsFor("ar"));
        supportedLanguages.put("cs", regionsFor("cs"));
        supportedLanguages.put("da", regionsFor("da"));
        supportedLanguages.put("de", regionsFor("de"));
        supportedLanguages.put("es", regionsFor("es"));
        supportedLanguages.put("fr", regionsFor("fr"));
        supportedLanguages.put("it", regionsFor("it"));
        supportedLanguages.put("ja", regionsFor("ja"));
        supportedLanguages.put("ko", regionsFor("ko"));
        supportedLanguages.put("nl", regionsFor("nl"));
        supportedLanguages.put("no", regionsFor("no"));
        supportedLanguages.put("pl", regionsFor("pl"));
        supportedLanguages.put("pt", regionsFor("pt"));
        supportedLanguages.put("ru", regionsFor("ru"));
        supportedLanguages.put("sk", regionsFor("sk"));
        supportedLanguages.put("sv", regionsFor("sv"));
        supportedLanguages.put("tr", regionsFor("tr"));
        supportedLanguages.put("zh", regionsFor("zh"));
        supportedLanguages.put("fi", regionsFor("fi"));
        supportedLanguages.put("az", regionsFor("az"));
        supportedLanguages.put("hu", regionsFor("hu"));
        supportedLanguages.put("ca", regionsFor("ca"));

        norwegianLanguages = new HashSet();
        norwegianLanguages.add("no");
        norwegianLanguages.add("nb");
    }

    private final Context context;

    LocaleResolver(Context context) {
        this.context = context;
    }

    /**
     * Returns "" for a language without regions. resolveLocaleTag only reaches this for languages
     * with regions, because hasNoRegions is tested first.
     */
    private String firstRegion(String lang) {
        List regions = regionsFor(lang);
        if (regions.size() > 0) {
            return (String) regions.get(0);
        }
        return "";
    }

    /**
     * Branch order matters: Norwegian is tested first because "nb" has no map entry and would
     * otherwise match hasNoRegions and return "nb". Examples: ("pt","BR") gives "pt-BR",
     * ("pt","US") gives "pt-PT", ("de","AT") gives "de".
     */
    private String resolveLocaleTag(String lang, String region) {
        boolean langOk = isSupported(lang);
        if (langOk && isNorwegian(lang)) {
            return norwegianTag(lang);
        } else if (langOk && hasNoRegions(lang)) {
            return lang;
        } else if (langOk && hasRegion(lang, region)) {
            return lang + "-" + region;
        } else if (langOk && !hasRegion(lang, region)) {
            return lang + "-" + firstRegion(lang);
        } else {
            return "default";
        }
    }

    private String norwegianTag(String lang) {
        if (lang.equals("no") || lang.equals("nb")) {
            return "nb-NO";
        }
        return "default";
    }

    /**
     * Other languages get an immutable empty list, while ca, pt and zh get a new ArrayList on each
     * call.
     */
    static List regionsFor(String lang) {
        List regions = new ArrayList();
        switch (lang) {
            case "ca":
                regions.add("ES");
                return regions;
            case "pt":
                regions.add("PT");
                regions.add("BR");
                return regions;
            case "zh":
                regions.add("CN");
                regions.add("TW");
                return regions;
            default:
                return Collections.emptyList();
        }
    }

    String currentLocaleTag() {
        Locale locale = AttachmentRegistry.getLocale(this.context);
        return this.localeTag(locale);
    }

    /**
     * A locale without a country gives an empty region, so ("zh","") is not listed and resolves to
     * "zh-CN".
     */
    String localeTag(Locale locale) {
        String lang = locale.getLanguage();
        String region = locale.getCountry();
        return this.isSupported(lang) ? this.resolveLocaleTag(lang, region) : "default";
    }

    boolean hasRegion(String lang, String region) {
        if (!this.isSupported(lang)) {
            return false;
        }
        List regions = (List) supportedLanguages.get(lang);
        return regions != null && regions.contains(region);
    }

    boolean hasNoRegions(String lang) {
        if (!this.isSupported(lang)) {
            return false;
        }
        List regions = (List) supportedLanguages.get(lang);
        // A missing map entry also counts as having no regions.
        return regions == null || regions.isEmpty();
    }

    boolean isNorwegian(String lang) {
        return norwegianLanguages.contains(lang);
    }

    boolean isSupported(String lang) {
        return supportedLanguages.containsKey(lang) || norwegianLanguages.contains(lang);
    }
}
