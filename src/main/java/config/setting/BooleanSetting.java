package config.setting;

import preference.SettingSource;
import preference.SettingValue;

/**
 * BooleanSetting :
 * Reads and updates a boolean value through a setting source.
 */
public class BooleanSetting {

    /**
     * Reads and writes pass a null context to the source.
     */
    private final SettingSource setting;

    public BooleanSetting(SettingSource setting) {
        this.setting = setting;
    }

    /**
     * Throws if the source returns null or a non-Boolean, because of the unboxing cast.
     */
    public boolean isEnabled() {
        return (Boolean) setting.get(null);
    }

    public void setValue(SettingValue value) {
        setting.set(null, value);
    }
}
