/*
 * Checks three screenshot rules under Robolectric: which capture strategy the factory returns for
 * each type with sampling (repro steps) off or on, that the hierarchy extractor masks only the
 * views listed as private, and that low memory met on a thread without a Looper reaches the
 * request's error callback and shows a toast instead of throwing on that thread. FeedbackConfig's
 * sampling and SdkFacade's private-view list are shared, so reset() puts both back after each
 * test.
 */
package app.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.config.FeedbackConfig;
import app.config.SdkFacade;
import app.activityref.ActivityHolder;

import com.instabug.library.internal.utils.memory.LowMemoryException;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import screenshot.ScreenshotRequestListener;


/** The screenshot's capture strategy by type and repro steps, and the private views' masks. */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotRulesTest {
    @After
    public void reset() {
        FeedbackConfig.getInstance().setSampling(false);
        SdkFacade.getInstance().getPrivateViews().clear();
    }

    @Test
    public void theStrategyFollowsTheTypeOnlyWhileReproStepsAreOn() {
        // With sampling off, type 1 gets the Rx strategy; only with sampling on does each type get
        // its own.
        assertSame(RxCaptureStrategy.INSTANCE, CaptureStrategy.FACTORY.create(1));
        FeedbackConfig.getInstance().setSampling(true);
        assertSame(VideoCaptureStrategy.INSTANCE, CaptureStrategy.FACTORY.create(0));
        assertSame(DirectCaptureStrategy.INSTANCE, CaptureStrategy.FACTORY.create(1));
        assertSame(RxCaptureStrategy.INSTANCE, CaptureStrategy.FACTORY.create(2));
    }

    @Test
    public void onlyThePrivateViewsAreMasked() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        TextView secret = new TextView(activity);
        secret.setText("1234 5678");
        root.addView(secret, 200, 50);
        root.addView(new TextView(activity), 300, 80);
        activity.setContentView(root);
        // Measures and lays out by hand so the views have their sizes, 200 by 50 for the secret
        // one, before the extractor reads them.
        root.measure(1080, 1920);
        root.layout(0, 0, 1080, 1920);
        // Only the secret view is listed as private; the 300 by 80 view is not.
        SdkFacade.getInstance().getPrivateViews().add(secret);

        // extract(activity) returns a future; get() waits for the list of rectangles to mask.
        List<Rect> masks = (List<Rect>) HierarchyExtractor.Factory.createDefault$default(HierarchyExtractor.FACTORY, null, null, 3, null).extract(activity).get();

        // One mask, the size of the private view.
        assertEquals(1, masks.size());
        assertEquals(200, masks.get(0).width());
        assertEquals(50, masks.get(0).height());
    }

    @Test
    public void lowMemoryOnTheScreenshotQueueReportsTheErrorAndShowsTheToast() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.lowMemory = true;
        // The shadowed ActivityManager now reports low memory to anything that asks it.
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        AtomicReference<Throwable> error = new AtomicReference<>();
        AtomicReference<Throwable> crash = new AtomicReference<>();
        ScreenshotRequest request = new ScreenshotRequestImpl(new ScreenshotRequestListener.ScreenshotCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
            }

            @Override
            public void onError(Throwable exception) {
                error.set(exception);
            }
        }, new ActivityHolder(activity), null, null);

        // The screenshot queue is a thread without a Looper.
        Thread queue = new Thread(() -> {
            try {
                request.start();
            } catch (Throwable t) {
                crash.set(t);
            }
        });
        queue.start();
        queue.join();
        // Idles the main looper so anything the request posted there, such as the toast, runs
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // Nothing escaped the queue thread, the error went to onError as a LowMemoryException, and
        // one toast was shown.
        assertNull(crash.get());
        assertTrue(error.get() instanceof LowMemoryException);
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
