/*
 * Walks the sign-in screen and the home toolbar against backends started fresh for each test. The
 * first test checks the empty-name and wrong-password alerts, a successful sign-in, that the
 * sign-in survives a relaunch, and that logout needs confirming. The second starts a second
 * session over plain HTTP and checks that logging out other devices ends only that session. The
 * third checks the two links on the login screen.
 */
package com.melrerex.openhouse.ui;

import static com.melrerex.openhouse.AppDriver.alert;
import static com.melrerex.openhouse.AppDriver.answer;
import static com.melrerex.openhouse.AppDriver.await;
import static com.melrerex.openhouse.AppDriver.launch;
import static com.melrerex.openhouse.AppDriver.menu;
import static com.melrerex.openhouse.AppDriver.message;
import static com.melrerex.openhouse.AppDriver.next;
import static com.melrerex.openhouse.AppDriver.signIn;
import static com.melrerex.openhouse.AppDriver.tap;
import static com.melrerex.openhouse.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.widget.Toolbar;

import com.melrerex.openhouse.Backends;
import com.melrerex.openhouse.R;
import com.melrerex.openhouse.data.DataManager;
import com.melrerex.openhouse.data.OpenHouseApi;
import com.melrerex.openhouse.ui.login.LoginActivity;
import com.melrerex.openhouse.ui.openhouse.HomeActivity;
import com.melrerex.openhouse.ui.webview.WebViewActivity;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInJobTest {

    /**
     * Replaced in each test by startBackends and stopped in stopBackends;
     * logoutOfOtherDevicesEndsTheirSessionsOnly reads its api base URL for direct calls.
     */
    private Backends backends;

    @Before
    public void startBackends() throws Exception {
        backends = Backends.start();
    }

    @After
    public void stopBackends() {
        backends.stop();
    }

    @Test
    public void signInStaysAcrossARestartAndLogsOutAfterConfirming() throws Exception {
        Activity login = launch();
        tap(login, R.id.btn_login);
        // Tapping login with both fields empty must show the empty-name alert, which the positive
        // button dismisses.
        assertEquals(login.getString(R.string.alrt_login_user_name_empty), message(alert()));
        answer(DialogInterface.BUTTON_POSITIVE);
        type(login, R.id.user_name, "agent1");
        type(login, R.id.password, "wrong");
        tap(login, R.id.btn_login);
        // Only checks that the alert mentions a password, so the exact server wording can change.
        assertTrue(message(alert()).toLowerCase().contains("password"));
        answer(DialogInterface.BUTTON_POSITIVE);

        type(login, R.id.password, "openhouse1");
        tap(login, R.id.btn_login);
        assertTrue(next(login) instanceof HomeActivity);

        Activity restarted = launch();
        // A second launch finishes itself and forwards to home, because the sign-in from above is
        // kept.
        assertTrue(restarted.isFinishing());
        Activity home = next(restarted);
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        menu(toolbar, R.id.logout);
        // Declining the logout dialog must leave agent AK1001 signed in.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("AK1001", DataManager.getInstance().getCurrentUser().agentkey);
        menu(toolbar, R.id.logout);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(next(home) instanceof LoginActivity);
        assertNull(DataManager.getInstance().getCurrentUser());
    }

    @Test
    public void logoutOfOtherDevicesEndsTheirSessionsOnly() throws Exception {
        Activity home = signIn("agent1", "openhouse1");
        // Signs in again outside the app and keeps that session's token from the response header,
        // playing the part of another device.
        String otherDevice = new OkHttpClient().newCall(new Request.Builder().url(backends.api.baseUrl() + "login")
                .post(new FormBody.Builder().add("username", "agent1").add("password", "openhouse1").build())
                .build()).execute().header(OpenHouseApi.TOKEN_HEADER);

        menu(home.findViewById(R.id.toolbar), R.id.logout_all_devices);
        answer(DialogInterface.BUTTON_POSITIVE);
        // Waits for any toast to appear before the checks below.
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(401, new OkHttpClient().newCall(new Request.Builder()
                .url(backends.api.baseUrl() + "notifications/unread-count")
                .header(OpenHouseApi.TOKEN_HEADER, otherDevice).build()).execute().code());
        // The app's own session must still work: the seeded unread count of 3 comes back through
        // DataManager.
        assertEquals(3, (int) DataManager.getInstance().getUnreadNotificationCount().blockingFirst());
    }

    @Test
    public void linksOpenTheirPages() throws Exception {
        Activity login = launch();
        tap(login, R.id.forgot_password_text);
        assertTrue(next(login) instanceof WebViewActivity);
        tap(login, R.id.mls_platinum);
        assertTrue(next(login) instanceof WebViewActivity);
    }
}
