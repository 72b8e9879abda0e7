package com.firebase.jobdispatcher;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for firebase-jobdispatcher (Google Play services' job scheduler is not available here):
 * a scheduled job runs at once on the main thread in its {@link JobService}; a job that asks to be
 * rescheduled runs again after {@link #RETRY_DELAY_MILLIS}.
 */
public class FirebaseJobDispatcher {

    static final long RETRY_DELAY_MILLIS = 30_000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    public void mustSchedule(Job job) {
        handler.post(() -> run(job));
    }

    void retry(Job job) {
        handler.postDelayed(() -> run(job), RETRY_DELAY_MILLIS);
    }

    private void run(Job job) {
        try {
            // Built by reflection, not started by Android, so it has no Context.
            JobService service = job.service.getDeclaredConstructor().newInstance();
            service.dispatcher = this;
            service.onStartJob(new JobParameters(job));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot start job service " + job.service, e);
        }
    }
}
