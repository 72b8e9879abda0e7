package com.melrerex.openhouse.pushnotification;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.google.firebase.iid.FirebaseInstanceId;
import com.melrerex.openhouse.OpenHouseApplication;

/**
 * The device's push token, and the job that sends it to the app's server.
 */
public final class PushTokenHelper {

    private PushTokenHelper() { }

    public static String getToken() {
        // May be null while Firebase has not yet issued a token.
        return FirebaseInstanceId.getInstance().getToken();
    }

    /** Schedules {@link FcmSendTokenJobService}, which sends the token once a user is signed in. */
    public static void sendToken() {
        FirebaseJobDispatcher dispatcher =
                new FirebaseJobDispatcher(new GooglePlayDriver(OpenHouseApplication.getInstance()));
        // mustSchedule throws if the driver cannot schedule the job, rather than returning a
        // result code.
        dispatcher.mustSchedule(dispatcher.newJobBuilder()
                .setService(FcmSendTokenJobService.class)
                .setTag("send-push-token")
                .build());
    }
}
