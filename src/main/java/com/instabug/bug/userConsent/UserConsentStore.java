package com.instabug.bug.userConsent;

import java.util.List;

/**
 * Where the user consents are kept.
 */
public interface UserConsentStore {
    /**
     * The list must accept removals and additions, since addUserConsent edits it before writing it
     * back.
     */
    List<ConsentItem> getUserConsents();

    void setUserConsents(List<ConsentItem> consents);
}
