/*
 * Holds no state of its own: every read and write goes to the FeatureSettings singleton, so all
 * instances see the same consent list.
 */
package com.instabug.bug.userConsent;

import java.util.List;

import app.polling.PollingConfig;

import settings.FeatureSettings;

/**
 * Keeps the user consents in the bug-reporting settings.
 */
public class SettingsUserConsentStore implements UserConsentStore {

    public SettingsUserConsentStore(PollingConfig config) {
    }

    @Override
    public List<ConsentItem> getUserConsents() {
        return FeatureSettings.getInstance().getUserConsents();
    }

    @Override
    public void setUserConsents(List<ConsentItem> consents) {
        FeatureSettings.getInstance().setUserConsents(consents);
    }
}
