/*
 * Queued by SurveyAnnouncementManager.scheduleSurvey; when the presentation queue runs it, it
 * moves the showing check onto DbExecutor through SurveyShowTask.
 */
package survey;

import models.Task;

import concurrent.DbExecutor;

class SurveyCheckTask implements Runnable {

    final SurveyAnnouncementManager manager;
    final Task task;

    SurveyCheckTask(SurveyAnnouncementManager manager, Task task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public synchronized void run() {
        DbExecutor.execute(new SurveyShowTask(this));
    }
}
