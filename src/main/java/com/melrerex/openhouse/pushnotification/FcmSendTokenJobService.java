/*
 * Uploads the device's push token to the server as a background job, and uses the
 * "SERVER_TOKEN_UPDATED" preference to avoid sending it twice. onStartJob stops early when no user
 * is signed in, the token is empty, or the flag is already true. Otherwise it sets the flag,
 * starts the request on the io scheduler and returns. A successful request finishes the job with
 * no retry. A failed one clears the flag and asks for a reschedule. onStopJob cancels a pending
 * request and also clears the flag.
 */
package com.melrerex.openhouse.pushnotification;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.melrerex.openhouse.OpenHouseApplication;
import com.melrerex.openhouse.Utils;
import com.melrerex.openhouse.data.DataManager;

import timber.log.Timber;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.apache.commons.lang3.StringUtils;

/**
 * Service for sending FCM token to server.
 */
public class FcmSendTokenJobService extends JobService
{
    /**
     * Holds the request started by onStartJob so that onStopJob can cancel it; a later start
     * replaces it.
     */
    private Disposable tokenSubscription;

    @Override
    public boolean onStartJob(final JobParameters job)
    {
        Timber.d("FcmSendTokenJobService.onStartJob()");

        if (DataManager.getInstance().getCurrentUser() == null)
            return false;

        final String token = PushTokenHelper.getToken();

        if (StringUtils.isEmpty(token))
            return false;

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(OpenHouseApplication.getInstance());
        final SharedPreferences.Editor edit = prefs.edit();

        final boolean tokenSent = prefs.getBoolean("SERVER_TOKEN_UPDATED", false);

        if (tokenSent)
            return false;

        Timber.d("FCM Registration Token: %s", token);

        // Marked as sent up front; the flag is cleared again if the request fails.
        edit.putBoolean("SERVER_TOKEN_UPDATED", true).apply();

        tokenSubscription = DataManager.getInstance().addPushToken(token)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(() -> {
                    Timber.d("Added token to API successfully.");
                    jobFinished(job, false);
                }, throwable -> {
                    Timber.e("Failed to add token to API.");
                    Utils.handleNetworkError(throwable);
                    edit.remove("SERVER_TOKEN_UPDATED").apply();
                    jobFinished(job, true);
                });

        // Returning true tells the dispatcher that work goes on after this method returns, so the
        // job stays active until one of the callbacks calls jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(final JobParameters job)
    {
        Timber.d("FcmSendTokenJobService.onStopJob()");

        if (tokenSubscription != null && !tokenSubscription.isDisposed())
        {
            tokenSubscription.dispose();
            // Clearing the flag lets the next run send the token again, because the cancelled
            // request may never have reached the server.
            PreferenceManager.getDefaultSharedPreferences(OpenHouseApplication.getInstance()).edit()
                    .remove("SERVER_TOKEN_UPDATED").apply();
        }

        // Returning true asks the dispatcher to run the job again later.
        return true;
    }
}
