/*
 * Runs on DbExecutor and re-checks through the manager that the survey is still answerable. It
 * then launches SurveyActivity from the current Activity, with the task as the extra.
 */
package survey;

import app.config2.InstabugLog;
import app.screens.ActivityTracker;

import android.app.Activity;
import android.content.Intent;

import com.instabug.survey.SurveyCoordinator;
import com.instabug.survey.ui.SurveyActivity;

import presentation.PresentationPreparer;

class SurveyShowTask implements Runnable {
    final SurveyCheckTask checkTask;

    SurveyShowTask(SurveyCheckTask checkTask) {
        this.checkTask = checkTask;
    }

    @Override
    public void run() {
        if (!checkTask.manager.isSurveyAnswerable(checkTask.task.getId())) {
            InstabugLog.info(SurveyAnnouncementManager.class.getSimpleName(), "this survey " + checkTask.task.getId() + " is answered and outdated");
            return;
        }

        // If no Activity is current, the survey is skipped and stays unmarked.
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity != null && SurveyCoordinator.getInstance() != null) {
            SurveyCoordinator.getInstance().prepareForShowing();
            PresentationPreparer.prepare();
            // A resettable survey that already has events and is not dismissed is reset before it
            // is shown again.
            if (checkTask.task.canReset() && checkTask.task.getEvents() != null && checkTask.task.getEvents().size() > 0 && !checkTask.task.isDismissed())
                checkTask.task.reset();

            checkTask.manager.setActivityShowing(true);

            checkTask.task.markAsShown();

            Intent intent = new Intent(activity, SurveyActivity.class);
            intent.putExtra("survey", checkTask.task);
            activity.startActivity(intent);
            // Zero resource ids suppress the enter and exit animations for this launch.
            activity.overridePendingTransition(0, 0);
        }
    }
}
