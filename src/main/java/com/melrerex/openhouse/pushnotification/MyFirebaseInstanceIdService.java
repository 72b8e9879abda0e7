/*
 * When the push token changes, the "SERVER_TOKEN_UPDATED" flag is cleared first so the send job's
 * early-exit check does not skip the new token, and then PushTokenHelper is asked to send it.
 */
package com.melrerex.openhouse.pushnotification;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.iid.FirebaseInstanceIdService;
import com.melrerex.openhouse.OpenHouseApplication;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService
{
    @Override public void onTokenRefresh()
    {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(OpenHouseApplication.getInstance());
        prefs.edit().remove("SERVER_TOKEN_UPDATED").apply();
        PushTokenHelper.sendToken();
    }
}
