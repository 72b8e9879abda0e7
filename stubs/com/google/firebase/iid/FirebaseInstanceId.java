package com.google.firebase.iid;

import java.util.UUID;

/**
 * Stand-in for Firebase's instance id (push messaging is not available here): issues this app
 * install's push token, a random id made on first use and kept for the process.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        if (token == null) {
            // Lost on restart here; Firebase keeps it across launches.
            token = UUID.randomUUID().toString();
        }
        return token;
    }

    /** Issues a new token, as Firebase does before it tells the app through the refresh service. */
    synchronized void refresh() {
        token = null;
    }
}
