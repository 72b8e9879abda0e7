/*
 * Holds the SDK-wide settings model. It is seeded at construction from a cached JSON string read
 * through SdkFacade and replaced by updateSettings. Each update stores the JSON through SdkFacade
 * and passes the settings level to an internal listener. The listener sets the log level and, for
 * level 0, queues a file-retention cleanup task on TaskExecutor. A null update installs an empty
 * SettingsModel, writes null through SdkFacade and signals level 0.
 */
package app.settings;

import app.config2.InstabugLog;
import app.task.CompositeTask;

import app.task.TaskExecutor;

import app.logs.SettingsModel;

import app.config.SdkFacade;


import app.retention.FileRetentionCleaner;

import org.json.JSONObject;

public class SdkSettingsManager {
    private static SdkSettingsManager instance;
    private ActionListener listener;
    private volatile SettingsModel settings;

    interface ActionListener {
        void onAction(int i);
    }

    public static synchronized SdkSettingsManager getInstance() {
        SdkSettingsManager sdkSettingsManager;
        // The method is already synchronized on the class, so this block takes the same lock again
        // and adds no extra exclusion.
        synchronized (SdkSettingsManager.class) {
            if (instance == null) {
                instance = new SdkSettingsManager();
            }
            sdkSettingsManager = instance;
        }
        return sdkSettingsManager;
    }

    private SdkSettingsManager() {
        // The listener is created before the cached settings are loaded, so it is in place before
        // any update can use it.
        initListener();
        loadCachedSettings();
    }

    private SettingsModel parseSettings(JSONObject jsonObject) {
        SettingsModel settingsModel = new SettingsModel();
        settingsModel.fromJson(jsonObject);
        return settingsModel;
    }

    private void notifyListener(int action) {
        // Recreates the listener when it is missing, so onAction is never called on null.
        if (listener == null) {
            initListener();
        }
        listener.onAction(action);
    }

    private void loadCachedSettings() {
        try {
            if (settings == null) {
                String cachedAppBuild = SdkFacade.getInstance().getAppBuild();
                if (cachedAppBuild != null) {
                    SettingsModel settingsModel = new SettingsModel();
                    settingsModel.fromJsonString(cachedAppBuild);
                    settings = settingsModel;
                }
            }
        } catch (Exception e) {
            // A bad cached string is logged and leaves settings null until updateSettings runs.
            InstabugLog.error("IBG-Core", e.toString(), e);
        }
    }

    private void initListener() {
        listener = new ActionListener() {

            @Override
            public void onAction(int action) {
                InstabugLog.setLevel(action);
                // Level 0 also starts cleanup of retained files; other levels only change the log
                // level.
                if (action == 0) {
                    TaskExecutor executor = TaskExecutor.getInstance();
                    CompositeTask compositeTask = new CompositeTask(FileRetentionCleaner.createDefault());
                    executor.addTask(compositeTask).execute();
                }
            }
        };
    }

    public SettingsModel getSettings() {
        return settings;
    }

    public void updateSettings(JSONObject jsonObject) {
        if (jsonObject == null) {
            // An empty model rather than null keeps getSettings non-null after a reset.
            settings = new SettingsModel();
            notifyListener(0);
            SdkFacade.getInstance().setAppVersion(null);
            return;
        }
        settings = parseSettings(jsonObject);
        SdkFacade.getInstance().setAppVersion(jsonObject.toString());
        // parseSettings always returns a new object, so this branch runs on every successful
        // non-null update.
        if (settings != null) {
            notifyListener(settings.getLevel());
        }
    }
}
