/*
 * Opens the app, then the review dialog's wrapper activity over it, and raises the keyboard on the
 * dialog for 50 ms before lowering it. Both screens are then closed and the app goes to the
 * background. The session uploaded next must hold an "rp" JSON string with a positive dmus, a
 * kdmus of at least 50,000, and an etmus field. settle runs between steps so that each step sees
 * the earlier one's queued work done.
 */
package com.melrerex.openhouse;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.view.WindowInsets;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.instabug.library.SessionCore;

import concurrent.DbExecutor;

import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import rating.RatingConfigImpl;

/** The Play review dialog shown over the app, with the keyboard up, is measured in the session sent. */
@RunWith(RobolectricTestRunner.class)
public class RatingDetectionJobTest {
    @Rule
    public final SdkServerRule sdk = new SdkServerRule();

    @Before
    public void setUp() {
        // A session an earlier test left running ends, so the screens here start this test's own.
        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        SessionCore.getInstance().endSession();
    }

    @Test
    public void theReviewDialogWithTheKeyboardUpReachesTheServerInTheSession() throws Exception {
        // The screens below open only once the rating configuration reports enabled.
        AppDriver.await(RatingConfigImpl.INSTANCE::isEnabled);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<? extends Activity> app = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        // FLAG_IMMUTABLE is given because newer Android versions reject a PendingIntent with no
        // mutability flag; the receiver's handler sits on the main looper.
        Intent review = new Intent(app.get(), PlayCoreDialogWrapperActivity.class)
                .putExtra("confirmation_intent", PendingIntent.getActivity(app.get(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE))
                .putExtra("result_receiver", new ResultReceiver(new Handler(Looper.getMainLooper())));
        ActivityController<PlayCoreDialogWrapperActivity> dialog = Robolectric.buildActivity(PlayCoreDialogWrapperActivity.class, review).setup();
        settle();
        keyboard(dialog.get(), true);
        // Keeps the keyboard up for at least 50 ms of wall-clock time; the kdmus check at the end
        // expects 50,000 or more.
        Thread.sleep(50);
        keyboard(dialog.get(), false);
        dialog.pause().stop().destroy();
        settle();
        app.pause().stop();
        // The same UI-hidden signal that setUp uses to end a session ends this test's session
        // here.
        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);

        AppDriver.await(() -> sdk.server.sessions("openhouse-sdk-token").stream().anyMatch(s -> s.has("rp")));
        // Other sessions may reach the server without "rp", so only the first one carrying it is
        // read.
        JsonObject session = sdk.server.sessions("openhouse-sdk-token").stream().filter(s -> s.has("rp")).findFirst().get();
        // The "rp" value is itself JSON text, parsed a second time.
        JsonObject detection = JsonParser.parseString(session.get("rp").getAsString()).getAsJsonObject();
        assertTrue(detection.get("dmus").getAsLong() > 0);
        assertTrue(detection.get("kdmus").getAsLong() >= 50_000);
        assertTrue(detection.has("etmus"));
    }

    /**
     * Dispatches insets with the IME visible or hidden, as the system does when the keyboard opens
     * or closes.
     */
    private static void keyboard(Activity activity, boolean shown) {
        activity.getWindow().getDecorView().dispatchApplyWindowInsets(
                new WindowInsets.Builder().setVisible(WindowInsets.Type.ime(), shown).build());
        settle();
    }

    /** Lets the detection's executors and the main thread run what they were handed. */
    private static void settle() {
        // Work finished on one executor can queue more on another or on the main thread after a
        // check passed, so three rounds catch such chained work.
        for (int round = 0; round < 3; round++) {
            AppDriver.await(() -> Stream.of("RATING_DIALOG_EXECUTOR", "KeyboardListener", "session-batching")
                    .map(DbExecutor::getNamedExecutor)
                    .allMatch(executor -> executor.getActiveCount() == 0 && executor.getQueue().isEmpty()));
        }
    }
}
