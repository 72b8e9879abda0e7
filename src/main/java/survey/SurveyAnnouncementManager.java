/*
 * Schedules surveys and announcements onto the shared PresentationQueue, deciding only when each
 * task runs whether it can still be shown and whether there is a current Activity to launch it
 * from. Surveys go through SurveyCheckTask and SurveyShowTask, which call back into
 * isSurveyAnswerable and setActivityShowing; announcements use an inline Runnable that sets
 * surveyShowing.
 */
package survey;

import models.Task;

import app.config2.InstabugLog;
import app.screens.ActivityTracker;
import app.tasks.TaskRepository;

import android.app.Activity;
import android.content.Intent;

import com.instabug.library.PresentationQueue;
import com.instabug.survey.SurveyCoordinator;
import com.instabug.survey.announcements.ui.activity.AnnouncementActivity;

import presentation.PresentationPreparer;

import surveys.models.Announcement;

public class SurveyAnnouncementManager {


    private static SurveyAnnouncementManager instance;

    /**
     * Only the latest scheduled task of each kind is referenced; scheduling again overwrites it.
     */
    Runnable surveyTask;
    Runnable announcementTask;
    private boolean surveyShowing;
    private boolean activityShowing;

    /**
     * Lazily created under the class lock, so concurrent first callers share one instance.
     */
    public synchronized static SurveyAnnouncementManager getInstance() {
        if (instance == null)
            instance = new SurveyAnnouncementManager();
        return instance;
    }

    /**
     * Looks the survey up again by id, so the stored state decides rather than the caller's copy;
     * an unknown id gives false.
     */
    final boolean isSurveyAnswerable(long surveyId) {
        Task task = TaskRepository.getTask(surveyId);
        return task != null && task.shouldShow();
    }

    public void scheduleSurvey(Task survey) {
        surveyTask = new SurveyCheckTask(this, survey);
        PresentationQueue.getInstance().enqueue(surveyTask);
    }

    public void scheduleAnnouncement(final Announcement announcement) {

        this.announcementTask = new Runnable() {
            @Override
            public void run() {
                if (!announcement.shouldShow()) {
                    InstabugLog.info("IBG-Surveys", "this announcement " + announcement.getId() + " is answered and outdated");
                    return;
                }
                // With no current Activity or no SurveyCoordinator, the announcement is skipped
                // and is not marked shown.
                Activity activity = ActivityTracker.getInstance().getCurrentActivity();
                if (activity != null && SurveyCoordinator.getInstance() != null) {
                    SurveyCoordinator.getInstance().prepareForShowing();
                    PresentationPreparer.prepare();
                    announcement.markAsShown();
                    setSurveyShowing(true);
                    final Intent intent = new Intent(activity, AnnouncementActivity.class);
                    intent.putExtra("announcement", announcement);
                    activity.startActivity(intent);
                }
            }
        };

        PresentationQueue.getInstance().enqueue(announcementTask);
    }

    public void setSurveyShowing(boolean surveyShowing) {
        this.surveyShowing = surveyShowing;
    }

    public void clearTasks() {
        surveyTask = null;
        announcementTask = null;
    }

    public void setActivityShowing(boolean showing) {
        this.activityShowing = showing;
    }
}
