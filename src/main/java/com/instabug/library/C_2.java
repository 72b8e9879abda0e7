package com.instabug.library;

import app.logging.WatcherRegistry;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * The repro screenshots' directories (repro.ReproScreenshotsManager): a() the current session's,
 * b() their base, d() all of them; watchers hold them back from cleansing.
 */
public interface C_2 extends WatcherRegistry {
    File a();

    File b();

    List d() throws InterruptedException, ExecutionException;
}
