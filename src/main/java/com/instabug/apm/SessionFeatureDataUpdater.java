package com.instabug.apm;

import app.featuredata.FeatureDataController;
import app.model.SessionModel;
import app.sdk.di.Provider;
import app.serialization.SessionUpdateCallback;

/**
 * Brings an APM session up to date with what each feature kept for it, before it is sent.
 */
public final class SessionFeatureDataUpdater implements FeatureDataController {
    private final Provider updateCallbacks;

    public SessionFeatureDataUpdater(Provider updateCallbacks) {
        this.updateCallbacks = updateCallbacks;
    }

    public void update(SessionModel session) {
        // The provider must yield a SessionUpdateCallback array. It is asked again on every
        // update, and null entries in it are skipped.
        for (SessionUpdateCallback callback : (SessionUpdateCallback[]) updateCallbacks.invoke()) {
            if (callback != null) {
                callback.onUpdate(session.getId(), session);
            }
        }
    }
}
