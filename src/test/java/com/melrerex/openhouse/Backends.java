package com.melrerex.openhouse;

import android.preference.PreferenceManager;

import com.melrerex.openhouse.data.DataManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import backend.ApiServer;
import backend.S3Server;

import org.robolectric.RuntimeEnvironment;

/**
 * Starts the stand-ins of the app's backends (stubs/backend) on this machine and points the app's
 * settings at them, as the README's start command does.
 */
public final class Backends {

    public final ApiServer api;
    public final S3Server s3;

    private Backends(ApiServer api, S3Server s3) {
        this.api = api;
        this.s3 = s3;
    }

    public static Backends start() throws IOException {
        return start("stubs/backend/seed.json");
    }

    /** Starts the stand-ins with the REST server seeded from the given file. */
    public static Backends start(String seedFile) throws IOException {
        Path store = Files.createTempDirectory("s3");
        // The seed's one voice note (visitor 5004's), under the name the app gives it.
        Files.write(Files.createDirectories(store.resolve("openhouse-voice-notes")).resolve("audio-2006-5004.m4a"),
                new byte[] {0});
        Backends backends = new Backends(ApiServer.start(seedFile), S3Server.start(store));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(DataManager.KEY_API_BASE_URL, backends.api.baseUrl())
                .putString(DataManager.KEY_S3_ENDPOINT, backends.s3.endpoint())
                .commit();
        return backends;
    }

    public void stop() {
        api.stop();
        s3.stop();
    }
}
