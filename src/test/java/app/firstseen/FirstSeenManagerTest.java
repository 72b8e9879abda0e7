/*
 * Runs FirstSeenManager against the server that SdkServerRule provides. It checks that a fetched
 * first-seen time is saved in the SDK preferences along with the app's version name, and that no
 * new fetch is wanted afterwards for that version.
 */
package app.firstseen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import app.config.SdkFacade;
import app.config.SdkSettings;
import app.settings.TokenSettings;

import com.melrerex.openhouse.SdkServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The first-seen time, fetched once per app version from the SDK server's stand-in and kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the manager alone: the app's start fetches first seen itself
public class FirstSeenManagerTest {
    @Rule
    public final SdkServerRule sdk = new SdkServerRule();

    @Before
    public void setUp() {
        // A known app token lets the request succeed; tearDown clears it so later tests don't
        // inherit it.
        TokenSettings.getInstance().setAppToken("openhouse-sdk-token");
        SdkSettings.init(RuntimeEnvironment.getApplication());
        SdkFacade.getInstance().flushCache();
    }

    @After
    public void tearDown() {
        TokenSettings.getInstance().setAppToken(null);
    }

    @Test
    public void theFirstSeenTimeIsStoredAndNotFetchedAgainForTheSameVersion() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The fetch runs asynchronously. The test treats the stored version name as the sign that
        // it finished, and polls up to 100 × 100 ms, or ten seconds.
        FirstSeenManager.getInstance().fetchFirstSeen(context, false);
        for (int i = 0; i < 100 && SdkFacade.getInstance().getAppVersionName() == null; i++) {
            Thread.sleep(100);
        }
        long firstSeen = SdkSettings.getPreferences(context).getLong("first_seen", -1);
        // -1 is the default for a missing key, so any positive value means a time was saved.
        assertTrue(firstSeen > 0);
        assertEquals(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName,
                SdkFacade.getInstance().getAppVersionName());
        // With the same version already stored, no further fetch is wanted.
        assertFalse(FirstSeenManager.getInstance().shouldFetchFirstSeen(context, false));
    }
}
