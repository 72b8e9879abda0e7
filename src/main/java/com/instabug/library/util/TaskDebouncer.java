package com.instabug.library.util;

import concurrent.DbExecutor;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs a task once calls to it have stopped for the given interval: a call within the interval
 * of the previous one replaces the task still waiting, so only the last one runs.
 */
public class TaskDebouncer {
    private final long intervalMillis;
    private ScheduledFuture<?> pending;

    public TaskDebouncer(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    /** Forgets the waiting task: it still runs, and the next task no longer replaces it. */
    public synchronized void resetLastRun() {
        pending = null;
    }

    public synchronized void debounce(Runnable task) {
        if (pending != null) {
            // cancel(false) never interrupts a task already running; it only drops one still
            // waiting.
            pending.cancel(false);
        }
        // Each call restarts the wait: with 500 ms, calls at 0, 300 and 600 ms run only the last
        // task, at 1100 ms.
        pending = DbExecutor.getInstance().getScheduledExecutor().schedule(task, intervalMillis, TimeUnit.MILLISECONDS);
    }
}
