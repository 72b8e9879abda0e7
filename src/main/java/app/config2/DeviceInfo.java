package app.config2;

import android.content.Context;

import app.network.KeyValue;

import java.util.ArrayList;
import java.util.List;

import locator.DefaultDataProvider;
import providers.DataProvider;

/**
 * The device's details sent with an answer: its OS, model, the app's version and the locale.
 */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    /**
     * Each call builds a new list in a fixed order: os, device, app_version, locale. The values
     * come from the default data provider.
     */
    public static List<KeyValue> collect(Context context) {
        DataProvider device = DefaultDataProvider.getDataProvider();
        List<KeyValue> info = new ArrayList<>();
        info.add(new KeyValue("os", device.getOs()));
        info.add(new KeyValue("device", device.getDevice()));
        info.add(new KeyValue("app_version", device.getAppVersion()));
        info.add(new KeyValue("locale", device.getLocale()));
        return info;
    }
}
