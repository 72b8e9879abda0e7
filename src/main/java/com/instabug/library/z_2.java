package com.instabug.library;

/**
 * Gives the id of the SDK's current session.
 */
public interface z_2 {
    String a();
}
