package com.instabug.library.core.plugin;

import android.content.Context;

import java.util.ArrayList;

/**
 * A feature of the SDK that the core starts when the SDK is built.
 */
public abstract class Plugin {
    private Context appContext;

    /** Called by the core once, with the application's context, before {@link #start}. */
    public void init(Context context) {
        // Only the application's context is kept, so an Activity passed here isn't held past its
        // life; context must not be null.
        this.appContext = context.getApplicationContext();
    }

    public Context getAppContext() {
        // Null until init has run.
        return appContext;
    }

    public abstract void start(Context context);

    /** The options this feature offers in the SDK's prompt; none unless it says so. */
    public ArrayList<PluginPromptOption> getPromptOptions() {
        // A new list on each call, so a caller may change it.
        return new ArrayList<>();
    }
}
