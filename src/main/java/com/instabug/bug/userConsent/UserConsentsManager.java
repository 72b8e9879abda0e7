package com.instabug.bug.userConsent;

import java.util.List;

/**
 * The user consents the reporting screens ask for (the user consents manager).
 */
public interface UserConsentsManager {
    /** Adds a consent, or replaces the one with the same key. */
    void addUserConsent(String key, String description, boolean mandatory, boolean checked);

    /** New copies of the consents for one report, so one screen's ticks don't reach the next. */
    List<ConsentItem> getConsents();
}
