package com.instabug.library;

import concurrent.DbExecutor;

/**
 * The SDK's network job base: a job is started with h() and runs its requests through c(...), on
 * the single-thread executor of the given key, so runs under one key never overlap.
 */
public abstract class p_2 {

    /** Starts the job. */
    public abstract void h();

    protected void c(String key, Runnable job) {
        DbExecutor.execute(key, job);
    }
}
