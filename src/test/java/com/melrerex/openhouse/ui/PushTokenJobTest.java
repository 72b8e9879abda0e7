/*
 * Robolectric tests that the Firebase token reaches the API for the agent who is signed in. It is
 * sent at sign-in, again after the instance id service runs and the token changes, and for the
 * next agent who signs in after a logout on the same phone. backends.api.pushTokens reads the
 * tokens the server stored for a user, and await polls it until the expected token appears.
 */
package com.melrerex.openhouse.ui;

import static com.melrerex.openhouse.AppDriver.answer;
import static com.melrerex.openhouse.AppDriver.await;
import static com.melrerex.openhouse.AppDriver.menu;
import static com.melrerex.openhouse.AppDriver.next;
import static com.melrerex.openhouse.AppDriver.signIn;
import static com.melrerex.openhouse.AppDriver.tap;
import static com.melrerex.openhouse.AppDriver.type;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.content.DialogInterface;

import com.google.firebase.iid.FirebaseInstanceId;
import com.melrerex.openhouse.Backends;
import com.melrerex.openhouse.R;
import com.melrerex.openhouse.pushnotification.MyFirebaseInstanceIdService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTokenJobTest {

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
    public void signingInAndARefreshedTokenSendTheTokenForTheSignedInUser() throws Exception {
        signIn("agent2", "openhouse2");
        String first = FirebaseInstanceId.getInstance().getToken();
        await(() -> backends.api.pushTokens("agent2").contains(first));

        // Creating and starting the instance id service triggers a refresh. The token read
        // afterwards differs from the first, and the test awaits it on the server for the same
        // agent.
        Robolectric.buildService(MyFirebaseInstanceIdService.class).create().startCommand(0, 1);
        String refreshed = FirebaseInstanceId.getInstance().getToken();
        assertNotEquals(first, refreshed);
        await(() -> backends.api.pushTokens("agent2").contains(refreshed));
    }

    @Test
    public void theNextUserToSignInOnThePhoneGetsItsToken() throws Exception {
        Activity home = signIn("agent2", "openhouse2");
        String token = FirebaseInstanceId.getInstance().getToken();
        await(() -> backends.api.pushTokens("agent2").contains(token));
        menu(home.findViewById(R.id.toolbar), R.id.logout);
        answer(DialogInterface.BUTTON_POSITIVE);

        // After logout is confirmed the login screen comes next. The unchanged token is then
        // expected on the server for agent3 once agent3 signs in.
        Activity login = next(home);
        type(login, R.id.user_name, "agent3");
        type(login, R.id.password, "openhouse3");
        tap(login, R.id.btn_login);
        next(login);
        await(() -> backends.api.pushTokens("agent3").contains(token));
    }
}
