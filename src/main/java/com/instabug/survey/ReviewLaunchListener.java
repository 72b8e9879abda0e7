package com.instabug.survey;

import com.google.android.gms.tasks.Task;

/** The end of Play's in-app review flow, or its failure. */
public interface ReviewLaunchListener {
    /**
     * The task of the finished flow, passed on as Play gives it.
     */
    void onReady(Task task);

    void onError(Exception e);
}
