package com.instabug.library;

import concurrent.DbExecutor;

/**
 * The SDK's network job base: a job is started with start() and runs its requests through enqueueJob(...), on
 * the single-thread executor of the given key, so runs under one key never overlap.
 */
public abstract class NetworkJob {

    /** Starts the job. */
    public abstract void start();

    protected void enqueueJob(String key, Runnable job) {
        // Jobs under different keys may run at the same time; under one key they run in the order
        // enqueued.
        DbExecutor.execute(key, job);
    }
}
