package com.instabug.bug.userConsent;

import java.util.ArrayList;
import java.util.List;

import settings.FeatureSettings;

/**
 * Keeps the user consents in the bug-reporting settings.
 */
public class i_2 implements h_2 {

    @Override
    public synchronized void addUserConsent(String key, String description, boolean mandatory, boolean checked) {
        List<ConsentItem> consents = FeatureSettings.getInstance().getUserConsents();
        consents.removeIf(consent -> consent.getKey().equals(key));
        consents.add(new ConsentItem(key, description, mandatory, checked));
        FeatureSettings.getInstance().setUserConsents(consents);
    }

    @Override
    public List<ConsentItem> getConsents() {
        List<ConsentItem> copies = new ArrayList<>();
        for (ConsentItem consent : FeatureSettings.getInstance().getUserConsents()) {
            copies.add(new ConsentItem(consent.getKey(), consent.getDescription(), consent.isMandatory(), consent.isChecked()));
        }
        return copies;
    }
}
