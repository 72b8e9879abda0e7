package com.instabug.bug.userConsent;

/**
 * The bug-reporting locator's consent manager (it makes a new one on every call).
 */
public interface ConsentManager {
}
