package com.instabug.library;

import android.content.Context;

/**
 * The application's context, read from the process's running application.
 */
public final class ContextHolder {

    private ContextHolder() { }

    /** Null when the process has no application yet. */
    public static Context getApplicationContext() {
        try {
            // ActivityThread isn't public API, so it's reached by reflection; a missing class or
            // method gives null, not an exception.
            Object application = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return application == null ? null : ((Context) application).getApplicationContext();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
