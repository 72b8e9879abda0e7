/*
 * Holds localization settings: a localized flag, a list of locale strings and a current locale. It
 * reads and writes them as JSON under the keys localized, locales and current_locale.
 */
package app.rules;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalizationConfig implements Serializable {
    private boolean localized = false;
    private List locales;
    private String currentLocale;

    public void setCurrentLocale(String currentLocale) {
        this.currentLocale = currentLocale;
    }

    public void setLocales(List locales) {
        this.locales = locales;
    }

    public void parseLocales(JSONArray array) throws JSONException {
        ArrayList list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        setLocales(list);
    }

    public void fromJson(JSONObject json) throws JSONException {
        // localized and current_locale are always overwritten, with missing keys taking the
        // optBoolean and optString fallbacks, while locales changes only when its key is present.
        setLocalized(json.optBoolean("localized", false));
        setCurrentLocale(json.optString("current_locale"));
        if (json.has("locales")) {
            parseLocales(json.getJSONArray("locales"));
        }
    }

    public String getCurrentLocale() {
        return this.currentLocale;
    }

    public void setLocalized(boolean localized) {
        this.localized = localized;
    }

    public List getLocales() {
        List list = this.locales;
        // Never returns null; before any locales are set it returns an immutable empty list.
        return list == null ? Collections.emptyList() : list;
    }

    public void toJson(JSONObject json) throws JSONException {
        // A null target is ignored; localized is always written, and a null list of locales or a
        // null current locale is left out.
        if (json == null) {
            return;
        }
        json.put("localized", this.localized);
        List list = this.locales;
        if (list != null) {
            json.put("locales", new JSONArray(list));
        }
        String locale = this.currentLocale;
        if (locale != null) {
            json.put("current_locale", locale);
        }
    }

    public boolean isLocalized() {
        return this.localized;
    }
}
