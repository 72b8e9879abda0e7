package com.instabug.survey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.config2.KeyboardUtils;
import app.core.InstabugCore;
import app.events2.CrashDataKey;
import app.events2.EventDispatcher;
import app.network.NetworkRequest;
import app.screens.ActivityTracker;

import com.instabug.library.PresentationQueue;
import com.instabug.library.core.plugin.Plugin;
import com.instabug.survey.announcements.ui.activity.AnnouncementActivity;

import org.json.JSONException;
import org.json.JSONObject;

import locator.DefaultDataProvider;
import surveys.AnnouncementApi;
import surveys.AnnouncementSync;
import surveys.cache.AnnouncementCacheManager;
import surveys.models.Announcement;

/**
 * The SDK's announcements and surveys, started with the SDK: once the app's features are fetched
 * it sends the answers kept from before, fetches the announcements of the app's locale and queues those whose rules say they
 * show, to open over the app's screen.
 */
public final class SurveyCoordinator extends Plugin {

    /** The started coordinator, or null before the SDK starts. */
    public static SurveyCoordinator getInstance() {
        InstabugCore core = InstabugCore.current();
        return core == null ? null : core.getPlugin(SurveyCoordinator.class);
    }

    @Override
    public void start(Context context) {
        EventDispatcher.subscribe(event -> {
            if (event instanceof CrashDataKey.FeaturesFetchedKey) {
                fetchAnnouncements();
            }
        });
    }

    private void fetchAnnouncements() {
        AnnouncementSync.getInstance().syncAnnouncements();
        AnnouncementApi.getInstance().fetchAnnouncements(DefaultDataProvider.getDataProvider().getLocale(), new NetworkRequest.RequestCallback<JSONObject, Throwable>() {
            @Override
            public void onSucceeded(JSONObject response) {
                try {
                    AnnouncementCacheManager.replaceWithFetched(Announcement.fromJson(response.optJSONArray("announcements")));
                } catch (JSONException e) {
                    return;
                }
                for (Announcement announcement : AnnouncementCacheManager.getAll()) {
                    if (announcement.shouldShow()) {
                        schedule(announcement);
                    }
                }
            }
        });
    }

    private void schedule(Announcement announcement) {
        PresentationQueue.getInstance().enqueue(() -> {
            Activity activity = ActivityTracker.getInstance().getCurrentActivity();
            if (activity != null && announcement.shouldShow()) {
                prepareForShowing();
                announcement.markAsShown();
                activity.startActivity(new Intent(activity, AnnouncementActivity.class).putExtra("announcement", announcement));
            }
        });
    }

    /** The app's keyboard closes before an SDK screen opens over it. */
    public void prepareForShowing() {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity != null) {
            KeyboardUtils.hideKeyboard(activity);
        }
    }
}
