package com.instabug.survey;

import android.app.Activity;
import android.content.Context;

import app.config2.DeviceInfo;
import app.config2.KeyboardUtils;
import app.core.InstabugCore;
import app.events2.CrashDataKey;
import app.events2.EventDispatcher;
import app.network.KeyValue;
import app.network.NetworkRequest;
import app.screens.ActivityTracker;
import app.tasks.TaskRepository;

import com.instabug.library.ContextHolder;
import com.instabug.library.core.plugin.Plugin;
import com.instabug.library.networkv2.NetworkManager;
import com.instabug.library.networkv2.RequestResponse;

import models.Task;

import org.json.JSONException;
import org.json.JSONObject;

import locator.DefaultDataProvider;
import surveys.AnnouncementApi;
import surveys.AnnouncementSync;
import surveys.cache.AnnouncementCacheManager;
import surveys.models.Announcement;

import survey.SurveyAnnouncementManager;

/**
 * The SDK's announcements and surveys, started with the SDK: once the app's features are fetched
 * it sends the announcements' answers kept from before, fetches the announcements and surveys of
 * the app's locale, and queues those whose rules say they show, to open over the app's screen. A
 * survey's answers are sent when its screen ends.
 */
public final class SurveyCoordinator extends Plugin {

    /** The started coordinator, or null before the SDK starts. */
    public static SurveyCoordinator getInstance() {
        InstabugCore core = InstabugCore.current();
        // Null until the SDK's core exists, so callers check for null before use.
        return core == null ? null : core.getPlugin(SurveyCoordinator.class);
    }

    @Override
    public void start(Context context) {
        // Never unsubscribed, so every start adds a subscriber; the check below keeps older ones
        // from fetching.
        EventDispatcher.subscribe(event -> {
            // Only the running SDK's coordinator: one of an earlier start of the SDK fetches no more.
            if (event instanceof CrashDataKey.FeaturesFetchedKey && getInstance() == this) {
                fetchAnnouncements();
                fetchSurveys();
            }
        });
    }

    private void fetchAnnouncements() {
        // Answers kept from before are handed to the sync before the fetch replaces the cache.
        AnnouncementSync.getInstance().syncAnnouncements();
        AnnouncementApi.getInstance().fetchAnnouncements(locale(), new NetworkRequest.RequestCallback<JSONObject, Throwable>() {
            @Override
            public void onSucceeded(JSONObject response) {
                try {
                    AnnouncementCacheManager.replaceWithFetched(Announcement.fromJson(response.optJSONArray("announcements")));
                } catch (JSONException e) {
                    // A body that can't be read leaves the cache as it was and schedules nothing.
                    return;
                }
                // Every cached announcement is checked, not only the fetched ones, and its own
                // rules decide whether it shows again.
                for (Announcement announcement : AnnouncementCacheManager.getAll()) {
                    if (announcement.shouldShow()) {
                        SurveyAnnouncementManager.getInstance().scheduleAnnouncement(announcement);
                    }
                }
            }
        });
    }

    private void fetchSurveys() {
        // Same locale as the announcements, so both lists match the user's language.
        NetworkRequest request = new NetworkRequest.Builder().endpoint("/surveys/v2").method("GET")
                .addParameter(new KeyValue("locale", locale())).build();
        new NetworkManager().doRequest("SURVEYS", 1, request, new NetworkRequest.RequestCallback<RequestResponse, Throwable>() {
            @Override
            public void handleResponse(RequestResponse response) {
                try {
                    for (Task fetched : Task.fromJson(new JSONObject((String) response.getResponseBody()).optJSONArray("surveys"))) {
                        // A survey kept from before keeps what the user did with it.
                        Task survey = TaskRepository.getTask(fetched.getId());
                        if (survey == null) {
                            survey = fetched;
                            // Stored before scheduling, so the next fetch finds it and keeps its
                            // state.
                            TaskRepository.insertTask(survey);
                        }
                        if (survey.shouldShow()) {
                            SurveyAnnouncementManager.getInstance().scheduleSurvey(survey);
                        }
                    }
                } catch (JSONException e) {
                    // A body that isn't the surveys' list shows none.
                }
            }
        });
    }

    private static String locale() {
        return DefaultDataProvider.getDataProvider().getLocale();
    }

    /** The app's keyboard closes before an SDK screen opens over it. */
    public void prepareForShowing() {
        // With no screen in front there is no keyboard to close.
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity != null) {
            KeyboardUtils.hideKeyboard(activity);
        }
    }

    /** Sends a survey's answers (with the device's details and what the user did) to the SDK's server. */
    public static void submit(Task survey) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder().method("POST").endpoint("/surveys/" + survey.getId() + "/v2/responses");
        try {
            // The device's details go first, then the answers and the events.
            for (KeyValue value : DeviceInfo.collect(ContextHolder.getApplicationContext())) {
                builder.addParameter(value);
            }
            builder.addParameter(new KeyValue("answers", survey.answersJson()));
            builder.addParameter(new KeyValue("events", survey.eventsJson()));
        } catch (JSONException e) {
            // Nothing is sent when the answers or events can't be written as JSON.
            return;
        }
        // The server's answer isn't read here.
        new NetworkManager().doRequest("SURVEYS", 1, builder.build(), new NetworkRequest.RequestCallback<RequestResponse, Throwable>() {
        });
    }
}
