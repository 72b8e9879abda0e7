package com.melrerex.openhouse;

import com.instabug.library.networkv2.NetworkManager;

import org.junit.rules.ExternalResource;

import sdkserver.SdkServer;

/** Runs the SDK server's stand-in (stubs/sdkserver) for a test, with the SDK's setting pointed at it. */
public final class SdkServerRule extends ExternalResource {
    public SdkServer server;
    /**
     * This path is read anew each time start() runs.
     */
    private final String seed;

    public SdkServerRule() {
        this("stubs/sdkserver/seed.json");
    }

    /** A stand-in seeded from another file, e.g. one of the tests' own. */
    public SdkServerRule(String seed) {
        this.seed = seed;
    }

    /** Starts the stand-in, again after a test stopped it, and points the SDK's network client at it. */
    public void start() {
        // Replaces the field, so a test that stopped the server gets a fresh one seeded from the
        // same file.
        server = SdkServer.start(seed);
        // Set only after the server is up, because the URL comes from the running server.
        System.setProperty(NetworkManager.BASE_URL_SETTING, server.baseUrl());
    }

    @Override
    protected void before() {
        // The rating settings bind the SDK's preferences when first read: read them while the app
        // runs, not first from a features response arriving late, between tests, with no app.
        if (com.instabug.library.ContextHolder.getApplicationContext() != null) {
            rating.RatingConfigImpl.INSTANCE.isEnabled();
        }
        start();
    }

    @Override
    protected void after() {
        // Done while the server still runs and its URL is still set.
        awaitScreenshots();
        server.stop();
        // Cleared so a later test without this rule doesn't reach a stopped server.
        System.clearProperty(NetworkManager.BASE_URL_SETTING);
    }

    /**
     * A screenshot still being taken (e.g. the repro steps' of the last screen) waits for the main
     * thread: it ends while the app runs, else it would hold the SDK's screenshot queue. A class
     * rule ends after the test's main looper is reset, so its test waits itself.
     */
    static void awaitScreenshots() {
        if (com.instabug.library.ContextHolder.getApplicationContext() != null) {
            // Idling first lets the main-thread work a screenshot waits on run.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            // An empty task queued after the pending screenshots; waiting for it waits them out.
            java.util.concurrent.Future<?> taken = concurrent.DbExecutor.getNamedExecutor("screenshot").submit(() -> { });
            AppDriver.await(taken::isDone);
        }
    }
}
