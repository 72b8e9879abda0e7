/*
 * Drives the recording button in a launched app, checks the start intent it sends, and then runs
 * the screen recording service from that same intent. The test hands a projection intent to
 * ProjectionHolder before it shows the floating button, so the tap can start recording without
 * asking. The started-service intent is caught from the application shadow and replayed into a
 * Robolectric-built service. That service is checked for putting its notification into the
 * foreground and taking it out again.
 */
package com.melrerex.openhouse.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.melrerex.openhouse.AppDriver;
import com.melrerex.openhouse.SdkServerRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import screen.capture.ProjectionHolder;
import screenrecording.ScreenRecordingManager;
import screenrecording.ScreenRecordingService;

/** The recording button's tap starts the screen recording's foreground service with the projection allowed. */
@RunWith(RobolectricTestRunner.class)
public class ScreenRecordingJobTest {
    @Rule
    public final SdkServerRule sdk = new SdkServerRule();

    @After
    public void reset() {
        // Both the manager singleton and ProjectionHolder keep static state, so they are cleared
        // after each test to keep a recording or projection from carrying into the next one.
        ScreenRecordingManager.getInstance().cleanUp();
        ProjectionHolder.reset();
    }

    @Test
    public void theRecordingsStartReachesTheService() throws Exception {
        Activity screen = AppDriver.launch();
        // Its action string only marks it; the test compares it by identity below.
        Intent projection = new Intent("projection-allowed");
        ProjectionHolder.setProjectionIntent(projection);
        ScreenRecordingManager.getInstance().showFloatingButton();
        screen.findViewById(com.instabug.library.R.id.instabug_floating_button).performClick();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ScreenRecordingService.class.getName(), started.getComponent().getClassName());
        assertSame(projection, started.getParcelableExtra("data"));
        assertTrue(ScreenRecordingManager.getInstance().isRecording());

        // The service's start and stop: the recording notification in the foreground (no video is
        // encoded here), then none.
        ServiceController<ScreenRecordingService> service = Robolectric.buildService(ScreenRecordingService.class, started).create().startCommand(0, 1);
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        service.destroy();
        assertTrue(shadowOf(service.get()).isForegroundStopped());
    }
}
