/*
 * Singleton client for survey announcement requests, sharing one NetworkManager.
 * submitAnnouncement POSTs the response of one announcement and tells the caller TRUE or FALSE.
 * fetchAnnouncements GETs announcements for a locale on the "ANNOUNCEMENTS" queue and hands back
 * the parsed JSON body. Each call wraps the caller's callback in an adapter. The adapter routes
 * onSucceeded to handleResponse and onFailed to handleError by casting the raw object. onFinished
 * and onError go to FutureCallbacks.
 */
package surveys;

import android.content.Context;

import app.config2.DeviceInfo;
import app.config2.InstabugLog;
import app.network.FutureCallbacks;
import app.network.KeyValue;
import app.network.NetworkRequest;

import com.instabug.library.networkv2.NetworkManager;
import com.instabug.library.networkv2.RequestResponse;

import org.json.JSONException;
import org.json.JSONObject;

import surveys.models.Announcement;

public class AnnouncementApi {
    /**
     * Created on the first getInstance call and reused afterward.
     */
    private static AnnouncementApi instance;

    private final NetworkManager networkManager = new NetworkManager();

    private AnnouncementApi() {
    }

    public static AnnouncementApi getInstance() {
        if (instance == null) {
            instance = new AnnouncementApi();
        }
        return instance;
    }

    public void submitAnnouncement(Context context, final Announcement announcement, final NetworkRequest.RequestCallback callback) throws JSONException {
        InstabugLog.verbose("IBG-Surveys", "submitting announcement");
        NetworkRequest.Builder builder = new NetworkRequest.Builder().method("POST")
                .endpoint("/announcements/:announcement_id/v2/responses".replaceAll(":announcement_id", String.valueOf(announcement.getId())));
        // The request body is filled from collected device info and the announcement itself.
        AnnouncementRequestBody.fill(builder, DeviceInfo.collect(context), announcement);
        this.networkManager.doRequestOnSameThread(1, builder.build(), new NetworkRequest.RequestCallback() {
            public void handleResponse(RequestResponse response) {
                InstabugLog.debug("IBG-Surveys", "submittingAnnouncementRequest succeeded, Response code: " + response.getResponseCode());
                InstabugLog.verbose("IBG-Surveys", "submittingAnnouncementRequest Response body: " + (response.getResponseBody() != null ? response.getResponseBody() : "body is null"));
                // A non-200 code gives the caller two calls: onSucceeded with FALSE, then onFailed
                // with the code. AnnouncementSync ignores the FALSE and logs the failure, so the
                // announcement stays unsynced.
                if (response.getResponseCode() == 200) {
                    callback.onSucceeded(Boolean.TRUE);
                } else {
                    callback.onSucceeded(Boolean.FALSE);
                    callback.onFailed(new Throwable("submittingAnnouncementRequest got error with response code:" + response.getResponseCode()));
                }
            }

            public void handleError(Throwable error) {
                InstabugLog.error("IBG-Surveys", "submittingAnnouncementRequest got error: " + error.getMessage(), error);
                callback.onFailed(error);
            }

            @Override
            public void onFinished() {
                FutureCallbacks.notifyFinish(this);
            }

            @Override
            public void onSucceeded(Object obj) {
                // The raw value is cast to RequestResponse; any other type throws
                // ClassCastException here.
                handleResponse((RequestResponse) obj);
            }

            @Override
            public void onFailed(Object obj) {
                // The raw failure value must be a Throwable, or the cast throws.
                handleError((Throwable) obj);
            }

            @Override
            public void onError(Throwable th) {
                FutureCallbacks.notifyError(this, th);
            }
        });
    }

    public void fetchAnnouncements(String locale, final NetworkRequest.RequestCallback callback) {
        InstabugLog.debug("IBG-Surveys", "fetching announcements");
        // Sends the locale as a parameter plus Accept and version headers that select the v2
        // format.
        NetworkRequest request = new NetworkRequest.Builder().endpoint("/announcements/v2").method("GET").addParameter(new KeyValue("locale", locale)).addHeader(new KeyValue("Accept", "application/vnd.instabug.v2")).addHeader(new KeyValue("version", "2")).build();
        this.networkManager.doRequest("ANNOUNCEMENTS", 1, request, new NetworkRequest.RequestCallback() {
            public void handleResponse(RequestResponse response) {
                try {
                    InstabugLog.debug("IBG-Surveys", "fetchingAnnouncementsRequest succeeded, Response code: " + response.getResponseCode());
                    InstabugLog.verbose("IBG-Surveys", "Response: " + response);
                    if (response.getResponseCode() == 200) {
                        // A null body becomes an empty JSONObject. A body that is not valid JSON
                        // throws JSONException, which the catch below passes to onFailed.
                        callback.onSucceeded(response.getResponseBody() != null ? new JSONObject((String) response.getResponseBody()) : new JSONObject());
                        return;
                    }
                    // Unlike submitAnnouncement, a non-200 code here only calls onFailed, with no
                    // success value first.
                    callback.onFailed(new Throwable("Fetching Announcements got error with response code:" + response.getResponseCode()));
                } catch (JSONException e) {
                    InstabugLog.error("IBG-Surveys", "submittingAnnouncementRequest got JSONException: " + e.getMessage(), e);
                    callback.onFailed(e);
                }
            }

            public void handleError(Throwable error) {
                InstabugLog.error("IBG-Surveys", "fetchingAnnouncementsRequest got error: " + error.getMessage(), error);
                callback.onFailed(error);
            }

            @Override
            public void onFinished() {
                FutureCallbacks.notifyFinish(this);
            }

            @Override
            public void onSucceeded(Object obj) {
                handleResponse((RequestResponse) obj);
            }

            @Override
            public void onFailed(Object obj) {
                handleError((Throwable) obj);
            }

            @Override
            public void onError(Throwable th) {
                FutureCallbacks.notifyError(this, th);
            }
        });
    }
}
