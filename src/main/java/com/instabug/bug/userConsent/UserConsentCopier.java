package com.instabug.bug.userConsent;

import app.polling.PollingConfig;

/**
 * Makes a report's own copy of a kept consent, so one screen's ticks don't reach the next.
 */
public class UserConsentCopier {

    public UserConsentCopier(PollingConfig config) {
    }

    public ConsentItem copyOf(ConsentItem consent) {
        // A new item with the same values, so ticking the copy leaves the kept consent unchanged.
        return new ConsentItem(consent.getKey(), consent.getDescription(), consent.isMandatory(), consent.isChecked());
    }
}
