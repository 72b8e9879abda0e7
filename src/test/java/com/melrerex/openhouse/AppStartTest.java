/*
 * Launches the app as the home screen does: it resolves the launcher intent's component class and
 * builds that Activity through setup. It then checks that the user-name field keeps typed text and
 * that the sign-in button is shown.
 */
package com.melrerex.openhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensTheSignInForm() throws Exception {
        // Robolectric's application object must be the instance that the app's static accessor
        // returns.
        assertSame(RuntimeEnvironment.getApplication(), OpenHouseApplication.getInstance());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();

        EditText userName = activity.findViewById(R.id.user_name);
        userName.setText("agent1");
        assertEquals("agent1", userName.getText().toString());
        // isShown also requires every ancestor to be visible, so this checks that the form is
        // visible on screen, not just present.
        assertTrue(activity.findViewById(R.id.btn_login).isShown());
    }
}
