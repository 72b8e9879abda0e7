package com.melrerex.openhouse;

import android.app.Application;

import com.instabug.library.Instabug;
import com.melrerex.openhouse.data.DataManager;

import app.config.ManifestConfig;

/**
 * The app's Application: the process-wide context that screens and adapters reach through
 * {@link #getInstance()}, and the flag by which a screen asks the open-house lists to reload.
 */
public class OpenHouseApplication extends Application {

    /**
     * Null until onCreate runs.
     */
    private static OpenHouseApplication instance;

    /** Set when a claim or an answer has changed the lists; read and cleared by the pending tab. */
    private boolean needsRefresh;

    public static OpenHouseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so code started below can already reach getInstance().
        instance = this;
        DataManager.init(this);
        // Instabug starts with the token that ManifestConfig reads.
        new Instabug.Builder(this, ManifestConfig.fromContext(this).getAppToken()).build();
    }

    public boolean needsRefresh() {
        return needsRefresh;
    }

    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }
}
