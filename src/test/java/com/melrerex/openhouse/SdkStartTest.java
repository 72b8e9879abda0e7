/*
 * Checks how the app's own Application brings up the SDK under Robolectric, and how the SDK's
 * facade behaves when that Application is replaced. The first test reads the token and the stored
 * features. It then moves activities through foreground, background and foreground again, checking
 * the activity tracker and the SDK session at each step. The second test uses a plain Application,
 * so nothing builds the SDK before invoke is called.
 */
package com.melrerex.openhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;

import app.config.SdkFacade;
import app.config.SdkSettings;
import app.core.InstabugCore;
import app.screens.ActivityTracker;
import app.settings.TokenSettings;

import com.instabug.library.Instabug;
import com.instabug.library.SessionCore;
import com.instabug.library.invocation.InstabugInvocationMode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The SDK's start with the app (its remote features fetched and kept, sessions follow the foreground), and
 * its facade before the start.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {
    /**
     * A new rule instance runs for each test: the server starts before the test and stops after
     * it, and the base URL property is then cleared.
     */
    @Rule
    public final SdkServerRule sdk = new SdkServerRule();

    @Test
    public void theSdkStartsWithTheAppsTokenAndFollowsItsScreens() {
        assertNotNull(InstabugCore.current());
        assertEquals("openhouse-sdk-token", SdkFacade.getToken());
        assertEquals("openhouse-sdk-token", TokenSettings.getInstance().getAppToken());
        // The features arrive asynchronously, so the test polls until the SDK's preferences hold
        // the features_settings key.
        AppDriver.await(() -> SdkSettings.getPreferences(RuntimeEnvironment.getApplication()).contains("features_settings"));

        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        ActivityTracker tracker = ActivityTracker.getInstance();
        assertSame(screen.get(), tracker.getCurrentActivity());
        assertTrue(tracker.isAppInForeground());

        screen.pause().stop();
        // Stopping the activity and then sending the UI-hidden trim callback take the app to the
        // background; after both, there is no current activity and no running session.
        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertNull(tracker.getCurrentActivity());
        assertFalse(tracker.isAppInForeground());
        assertNull(SessionCore.getInstance().getRunningSession());

        // A fresh activity brings the app back, which must give the tracker the foreground and the
        // SDK a new running session.
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(tracker.isAppInForeground());
        assertNotNull(SessionCore.getInstance().getRunningSession());
    }

    @Test
    @Config(application = Application.class)
    public void invokeBeforeTheSdkIsBuiltOpensNothing() {
        Activity screen = Robolectric.setupActivity(Activity.class);
        Instabug.invoke(InstabugInvocationMode.NEW_FEEDBACK);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
