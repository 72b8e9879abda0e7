package com.instabug.bug.userConsent;

/**
 * The consent manager the bug-reporting locator makes.
 */
public class b_2 implements a_2 {
}
