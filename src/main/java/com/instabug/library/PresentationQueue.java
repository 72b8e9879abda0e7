package com.instabug.library;

import android.os.Handler;
import android.os.Looper;

import app.lifecycle.SilentEventBus;
import app.screens.ActivityLifeCycleEvent;
import app.screens.ActivityTracker;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The SDK's screens waiting to show over the app (announcements, surveys): each task runs on the
 * main thread while a screen of the app is shown, the next one when a screen resumes again.
 */
public final class PresentationQueue {
    private static final PresentationQueue instance = new PresentationQueue();
    /**
     * Concurrent, since enqueue may be called from any thread while the main thread polls.
     */
    private final Queue<Runnable> pending = new ConcurrentLinkedQueue<>();

    private PresentationQueue() {
        // The singleton subscribes for the process's whole life and never unsubscribes.
        SilentEventBus.INSTANCE.subscribe(event -> {
            if (event == ActivityLifeCycleEvent.RESUMED) {
                runNext();
            }
        });
    }

    public static PresentationQueue getInstance() {
        return instance;
    }

    public void enqueue(Runnable task) {
        pending.add(task);
        // Each enqueue and each resume posts one attempt, which runs at most one task; the rest
        // wait for the next resume or enqueue.
        runNext();
    }

    private void runNext() {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Checked on the main thread when the attempt runs; with no screen shown, the task
            // stays queued.
            if (ActivityTracker.getInstance().getCurrentActivity() != null) {
                Runnable task = pending.poll();
                if (task != null) {
                    task.run();
                }
            }
        });
    }
}
