package config.setting;

import android.content.Context;
import android.net.Uri;

import preference.SettingSource;

/**
 * UriSetting :
 * Reads a Uri value through a setting source, using the given context.
 */
public class UriSetting {

    private final SettingSource setting;
    private final Context context;

    public UriSetting(Context context, SettingSource setting) {
        this.context = context;
        this.setting = setting;
    }

    /**
     * Unlike the other settings, passes the stored context; a non-Uri value throws
     * ClassCastException.
     */
    public Uri getUri() {
        return (Uri) setting.get(context);
    }
}
