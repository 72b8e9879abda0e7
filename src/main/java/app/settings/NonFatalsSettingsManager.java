/*
 * Keeps the non-fatals settings in memory and mirrors them as a JSON string through SdkFacade's
 * session-token accessors. updateSettings parses new JSON and writes it out, or clears the
 * in-memory copy on null. loadSettings rebuilds the settings from the stored string. The volatile
 * field makes a value set on one thread visible to the others.
 */
package app.settings;

import app.config2.InstabugLog;
import app.config.SdkFacade;


import nonfatals.NonFatalsSettings;

import org.json.JSONObject;

public class NonFatalsSettingsManager
{
    private static NonFatalsSettingsManager instance;
    private volatile NonFatalsSettings settings;

    public static synchronized NonFatalsSettingsManager getInstance()
    {
        if (instance == null)
        {
            instance = new NonFatalsSettingsManager();
        }
        return instance;
    }

    private NonFatalsSettings parseSettings(JSONObject jsonObject)
    {
        NonFatalsSettings nonFatalsSettings = new NonFatalsSettings();
        nonFatalsSettings.fromJson(jsonObject);
        return nonFatalsSettings;
    }

    public NonFatalsSettings loadSettings()
    {
        try
        {
            // A null stored string leaves the current in-memory value as it is. A parse error is
            // logged, and the previous value is returned.
            String cachedAppBuild = SdkFacade.getInstance().getSessionToken();
            if (cachedAppBuild != null)
            {
                NonFatalsSettings nonFatalsSettings = new NonFatalsSettings();
                nonFatalsSettings.fromJsonString(cachedAppBuild);
                settings = nonFatalsSettings;
            }
        } catch (Exception e)
        {
            InstabugLog.error("IBG-Core", "Something went wrong while getting NonFatals settings", e);
        }
        return settings;
    }

    public void updateSettings(JSONObject jsonObject)
    {
        if (jsonObject == null)
        {
            // Null clears only the in-memory copy; the string held by SdkFacade is not touched.
            settings = null;
        } else
        {
            settings = parseSettings(jsonObject);
            SdkFacade.getInstance().setSessionToken(jsonObject.toString());
        }
    }
}
