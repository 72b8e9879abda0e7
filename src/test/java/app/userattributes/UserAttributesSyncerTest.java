/*
 * Seeds a user attributes cache with one attribute the app set and one the server sent earlier. It
 * then runs a sync for a user against the SDK server rule and polls the attribute store until the
 * office attribute arrives, for at most 10 s. The store must end with exactly office and plan: the
 * earlier server attribute is dropped, and plan takes the server's value.
 */
package app.userattributes;

import static org.junit.Assert.assertEquals;

import app.config.SdkFacade;
import app.config.SdkSettings;
import app.settings.TokenSettings;

import com.instabug.library.networkv2.NetworkManager;
import com.melrerex.openhouse.SdkServerRule;

import app.logs.FilterRule;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import storage.UserAttributesStore;

/** The user's attributes fetched from the server's stand-in and kept in the store. */
@RunWith(RobolectricTestRunner.class)
public class UserAttributesSyncerTest {
    @Rule
    public final SdkServerRule sdk = new SdkServerRule();

    @Before
    public void setUp() {
        TokenSettings.getInstance().setAppToken("openhouse-sdk-token");
        SdkSettings.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        TokenSettings.getInstance().setAppToken(null);
    }

    @Test
    public void theServersAttributesOfTheUserReplaceThoseItSentBefore() throws Exception {
        // The email is set in the SDK before syncing, so the request is made for a known user.
        SdkFacade.getInstance().setUserEmail("maria.lopez@harbor-realty.test");
        UserAttributesCache cache = new UserAttributesCache();
        // One attribute the app set (type 0), one the server sent earlier (type 1).
        cache.store(Arrays.asList(new FilterRule.Builder("plan", "trial").build(), new FilterRule.Builder("old", "x").setPriority(1).build()));

        // The syncer sends its request over a real NetworkManager to the rule's server. The
        // callback argument is null.
        new UserAttributesSyncer(new UserAttributesService(new NetworkManager()), cache).syncAttributes("u-1", null);

        long deadline = System.currentTimeMillis() + 10000;
        // The loop polls every 50 ms and stops once office appears or 10 s pass; a timeout is
        // reported by the assertion below.
        while (!UserAttributesStore.getAll().containsKey("office") && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        Map<String, String> expected = new HashMap<>();
        expected.put("office", "Harbor Realty");
        expected.put("plan", "pro");
        // The set is exact: old is gone, and plan reads pro, not the app's trial.
        assertEquals(expected, UserAttributesStore.getAll());
    }
}
