package app.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.config.FeedbackConfig;
import app.config.SdkFacade;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** The screenshot's capture strategy by type and repro steps, and the private views' masks. */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotRulesTest {
    @After
    public void reset() {
        // The config and the private views are shared, so both are reset to keep one test's state
        // out of the next.
        FeedbackConfig.getInstance().setSampling(false);
        SdkFacade.getInstance().getPrivateViews().clear();
    }

    @Test
    public void theStrategyFollowsTheTypeOnlyWhileReproStepsAreOn() {
        // With sampling off, type 1 still gets the Rx strategy; only with sampling on does each
        // type get its own.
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
        // Lays the views out so they have real sizes; the mask takes the secret view's 200 × 50.
        root.measure(1080, 1920);
        root.layout(0, 0, 1080, 1920);
        // Only views added to this set are masked; the second text view is not.
        SdkFacade.getInstance().getPrivateViews().add(secret);

        List<Rect> masks = (List<Rect>) HierarchyExtractor.Factory.createDefault$default(HierarchyExtractor.FACTORY, null, null, 3, null).extract(activity).get();

        // One mask per private view, sized as that view is laid out.
        assertEquals(1, masks.size());
        assertEquals(200, masks.get(0).width());
        assertEquals(50, masks.get(0).height());
    }
}
