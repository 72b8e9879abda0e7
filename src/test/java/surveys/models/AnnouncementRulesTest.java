package surveys.models;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** When an announcement shows: its targeting conditions on the device, its frequency, its answer. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementRulesTest {

    private static Announcement announcement(String target) throws Exception {
        return Announcement.fromJson(new JSONArray("[{\"id\": 1, \"options\": [\"OK\"], \"target\": " + target + "}]")).get(0);
    }

    @Test
    public void conditionsAllHoldUnlessTheOperatorIsOr() throws Exception {
        String conditions = "[{\"key\": \"os_version\", \"operator\": \"greater_than\", \"value\": \"30\"},"
                + " {\"key\": \"os_version\", \"operator\": \"equal\", \"value\": \"21\"}]";
        assertFalse(announcement("{\"primitive_types\": " + conditions + "}").shouldShow());
        assertTrue(announcement("{\"primitive_types\": " + conditions + ", \"operator\": \"or\"}").shouldShow());
        // A key the device has no value for is no condition on it.
        assertTrue(announcement("{\"primitive_types\": [{\"key\": \"plan\", \"operator\": \"equal\", \"value\": \"pro\"}]}").shouldShow());
    }

    @Test
    public void appVersionsCompareByTheirNumbers() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = "1.10";
        assertTrue(announcement("{\"primitive_types\": [{\"key\": \"app_version\", \"operator\": \"greater_than\", \"value\": \"1.9\"}]}").shouldShow());
    }

    @Test
    public void anAnnouncementShowsOnceUnlessItsFrequencyRepeatsItAndNeverOnceAnswered() throws Exception {
        Announcement once = announcement("{\"frequency\": {\"type\": 1}}");
        once.markAsShown();
        assertFalse(once.shouldShow());

        Announcement repeated = announcement("{\"frequency\": {\"type\": 2, \"showing_surveys_interval\": 0}}");
        repeated.markAsShown();
        assertTrue(repeated.shouldShow());
        repeated.answer("OK");
        assertFalse(repeated.shouldShow());
    }
}
