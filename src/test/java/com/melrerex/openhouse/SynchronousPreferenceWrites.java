package com.melrerex.openhouse;

import android.content.SharedPreferences;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Robolectric makes apply() wait for its write through QueuedWork, whose lists it clears between
 * tests: an SDK thread still applying (e.g. the features fetched late in a short test) can be left
 * waiting for a write that was cleared, for good, with its executor. Here apply() writes as
 * commit() does, on the calling thread, as Robolectric's wait makes it do anyway.
 */
@Implements(className = "android.app.SharedPreferencesImpl$EditorImpl")
public class SynchronousPreferenceWrites {
    private static final Object WRITES = new Object();

    @RealObject
    private SharedPreferences.Editor editor;

    @Implementation
    protected void apply() {
        synchronized (WRITES) {
            editor.commit();
        }
    }
}
