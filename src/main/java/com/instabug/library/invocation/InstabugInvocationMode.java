package com.instabug.library.invocation;

/**
 * What the SDK opens when the app invokes it.
 */
public enum InstabugInvocationMode {
    /**
     * The only mode: it opens new feedback.
     */
    NEW_FEEDBACK
}
