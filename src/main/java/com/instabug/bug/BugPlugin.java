package com.instabug.bug;

import android.app.Activity;
import android.content.Context;

import com.instabug.library.core.plugin.Plugin;
import com.instabug.library.invocation.InstabugInvocationMode;

import app.screens.ActivityTracker;

/**
 * The bug-reporting feature: opens the SDK's reporting screen on the app's current screen when the
 * app invokes the SDK.
 */
public class BugPlugin extends Plugin {

    /** The reports that could not be sent before go now. */
    @Override
    public void start(Context context) {
        BugReportManager.getInstance().sendPendingReports(context);
    }

    /**
     * Opens the form of the mode over the shown screen, with that screen's screenshot attached;
     * with no screen shown there is nothing to open it over.
     */
    public void invoke(InstabugInvocationMode mode) {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        BugReportManager.getInstance().startReport(activity, "feedback");
    }
}
