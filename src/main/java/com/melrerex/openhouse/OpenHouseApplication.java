package com.melrerex.openhouse;

import android.app.Application;

import com.melrerex.openhouse.data.DataManager;

/**
 * The app's Application: the process-wide context that screens and adapters reach through
 * {@link #getInstance()}, and the flag by which a screen asks the open-house lists to reload.
 */
public class OpenHouseApplication extends Application {

    private static OpenHouseApplication instance;

    /** Set when a claim or an answer has changed the lists; read and cleared by the pending tab. */
    private boolean needsRefresh;

    public static OpenHouseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DataManager.init(this);
    }

    public boolean needsRefresh() {
        return needsRefresh;
    }

    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }
}
