/*
 * Keeps consents in a UserConsentStore and hands out copies made by a UserConsentCopier, so
 * callers can tick the returned items without changing the kept ones.
 */
package com.instabug.bug.userConsent;

import java.util.ArrayList;
import java.util.List;

import app.polling.PollingConfig;

/**
 * Keeps the user consents in their store; each report gets copies of them.
 */
public class DefaultUserConsentsManager implements UserConsentsManager {
    private final UserConsentStore store;
    private final UserConsentCopier copier;

    public DefaultUserConsentsManager(UserConsentStore store, UserConsentCopier copier, PollingConfig config) {
        this.store = store;
        this.copier = copier;
    }

    @Override
    public synchronized void addUserConsent(String key, String description, boolean mandatory, boolean checked) {
        // Reads, changes and writes back under the lock, so two concurrent adds can't drop each
        // other's entry; a replaced key moves to the end of the list.
        List<ConsentItem> consents = store.getUserConsents();
        consents.removeIf(consent -> consent.getKey().equals(key));
        consents.add(new ConsentItem(key, description, mandatory, checked));
        store.setUserConsents(consents);
    }

    @Override
    public List<ConsentItem> getConsents() {
        List<ConsentItem> copies = new ArrayList<>();
        for (ConsentItem consent : store.getUserConsents()) {
            copies.add(copier.copyOf(consent));
        }
        return copies;
    }
}
