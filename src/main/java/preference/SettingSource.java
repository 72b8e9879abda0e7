package preference;

import android.content.Context;

/**
 * Where a setting's value is read from and written to.
 */
public interface SettingSource {
    /**
     * The setting's current value, as this source holds it.
     */
    Object get(Context context);

    void set(Context context, SettingValue value);
}
