/*
 * Network job that sends cached announcements that are ready to be sent. start enqueues a runnable
 * on the "ANNOUNCEMENTS" queue, and it does work only when an application context is available.
 * When sync is disabled, every ready announcement is marked SYNCED and its events cleared, with no
 * request sent. Otherwise each one goes through AnnouncementApi and is marked and cached on its
 * own when its result is TRUE. Exceptions raised during submission reach the runnable and are
 * logged.
 */
package surveys;

import app.config2.InstabugLog;
import app.network.FutureCallbacks;
import app.network.NetworkRequest;
import app.rules.SyncStatus;
import app.settings.SyncSettings;

import android.content.Context;

import com.instabug.library.ContextHolder;
import com.instabug.library.NetworkJob;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

import surveys.cache.AnnouncementCacheManager;
import surveys.models.Announcement;

public class AnnouncementSync extends NetworkJob {
    private static AnnouncementSync instance;

    private AnnouncementSync() {
    }

    /**
     * Synchronized, so concurrent callers share one instance.
     */
    public static synchronized AnnouncementSync getInstance() {
        if (instance == null) {
            instance = new AnnouncementSync();
        }
        return instance;
    }

    /**
     * Package-level entry used by the enqueued runnable; it only forwards to sendAnnouncements.
     */
    static void submitAnnouncements(Context context) throws JSONException {
        sendAnnouncements(context);
    }

    private static void markSynced(List list) {
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Announcement announcement = (Announcement) it.next();
            announcement.setSyncStatus(SyncStatus.SYNCED);
            // Clearing the events with the status means the same events are not sent again.
            announcement.getEvents().clear();
        }
        // Writes the whole batch back to the cache in one call after every item is changed.
        AnnouncementCacheManager.updateAll(list);
    }

    private static void sendAnnouncements(Context context) throws JSONException {
        InstabugLog.debug("IBG-Surveys", "submitAnnouncements started");
        List announcements = AnnouncementCacheManager.getReadyToBeSent();
        InstabugLog.debug("IBG-Surveys", "ready to send Announcements size: " + announcements.size());
        // With sync disabled the announcements are marked as synced locally and never sent.
        if (SyncSettings.getInstance().isSyncDisabled()) {
            markSynced(announcements);
            return;
        }
        Iterator it = announcements.iterator();
        while (it.hasNext()) {
            final Announcement announcement = (Announcement) it.next();
            // One request per announcement. A JSONException while building one ends the loop, so
            // the rest wait for a later run.
            AnnouncementApi.getInstance().submitAnnouncement(context, announcement, new NetworkRequest.RequestCallback() {
                public void handleResponse(Boolean response) {
                    // Status is set and events cleared only on a TRUE result; the FALSE result a
                    // non-200 response gives leaves the announcement unsynced for a later run.
                    if (!Boolean.TRUE.equals(response)) {
                        return;
                    }
                    announcement.setSyncStatus(SyncStatus.SYNCED);
                    announcement.getEvents().clear();
                    AnnouncementCacheManager.update(announcement);
                }

                public void handleError(Throwable error) {
                    // Failures are only logged; the announcement keeps its status and is picked up
                    // again on the next run.
                    InstabugLog.warn("IBG-Surveys", "Submitting announcement got error: " + error.getMessage());
                }

                @Override
                public void onFinished() {
                    FutureCallbacks.notifyFinish(this);
                }

                @Override
                public void onSucceeded(Object obj) {
                    handleResponse((Boolean) obj);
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

    @Override
    public void start() {
        syncAnnouncements();
    }

    public void syncAnnouncements() {
        enqueueJob("ANNOUNCEMENTS", new Runnable() {
            @Override
            public void run() {
                // Without an application context nothing is sent, and only a debug message is
                // logged.
                if (ContextHolder.getApplicationContext() != null) {
                    try {
                        AnnouncementSync.submitAnnouncements(ContextHolder.getApplicationContext());
                        return;
                    } catch (Exception e) {
                        InstabugLog.error("IBG-Surveys", "Error " + e.getMessage() + " occurred while submitting announcements", e);
                        return;
                    }
                }
                InstabugLog.debug("IBG-Surveys", "Context was null while trying to submit announcements");
            }
        });
    }
}
