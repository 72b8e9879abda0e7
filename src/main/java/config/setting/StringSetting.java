package config.setting;

import preference.SettingSource;

/**
 * StringSetting :
 * Reads a string value through a setting source.
 */
public class StringSetting {

    private final SettingSource setting;

    public StringSetting(SettingSource setting) {
        this.setting = setting;
    }

    /**
     * Reads with a null context; a non-String value throws ClassCastException.
     */
    public String getValue() {
        return (String) setting.get(null);
    }
}
