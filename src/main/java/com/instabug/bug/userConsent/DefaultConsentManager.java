package com.instabug.bug.userConsent;

/**
 * The consent manager the bug-reporting locator makes.
 */
public class DefaultConsentManager implements ConsentManager {
}
