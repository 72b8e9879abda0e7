/*
 * Holds a Configuration on a lazily created shared instance. getConfiguration returns null until
 * setConfiguration is called, and each call to setConfiguration replaces the stored value.
 */
package app.lifecycle;

import android.content.res.Configuration;

public class ConfigurationHolder extends ActivityInfo {
    private static ConfigurationHolder instance;
    private Configuration configuration;

    public static ConfigurationHolder getInstance() {
        if (instance == null) {
            instance = new ConfigurationHolder();
        }
        return instance;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }
}
