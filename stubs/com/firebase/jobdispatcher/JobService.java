package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for firebase-jobdispatcher's job service: the work of a job scheduled through
 * {@link FirebaseJobDispatcher}, which reports its end through {@link #jobFinished}.
 */
public abstract class JobService extends Service {

    FirebaseJobDispatcher dispatcher;

    /** Starts the job; true when it goes on in the background and will call {@link #jobFinished}. */
    public abstract boolean onStartJob(JobParameters job);

    /** The job is stopped before it finished; true asks for it to run again. */
    public abstract boolean onStopJob(JobParameters job);

    /** Ends a job that went on in the background; {@code needsReschedule} runs it again later. */
    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        if (needsReschedule && dispatcher != null) {
            // Fixed delay here; the library's default retry backs off exponentially.
            dispatcher.retry(job.job);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
