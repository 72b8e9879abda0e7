package com.melrerex.openhouse;

import android.preference.PreferenceManager;

import com.melrerex.openhouse.data.DataManager;
import com.melrerex.openhouse.data.OpenHouseApi;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import backend.ApiServer;
import backend.S3Server;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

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
        // Cleared before the new folder is made, so no cached root still points at an earlier
        // test's folder.
        forgetFileProviderRoots();
        // A new temporary folder each start, so an earlier test's files are never seen. stop
        // leaves it in place.
        Path store = Files.createTempDirectory("s3");
        // The seed's one voice note (visitor 5004's), under the name the app gives it.
        Files.write(Files.createDirectories(store.resolve("openhouse-voice-notes")).resolve("audio-2006-5004.m4a"),
                new byte[] {0});
        Backends backends = new Backends(ApiServer.start(seedFile), S3Server.start(store));
        // commit writes before returning, so the new addresses are stored before the caller goes
        // on.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(DataManager.KEY_API_BASE_URL, backends.api.baseUrl())
                .putString(DataManager.KEY_S3_ENDPOINT, backends.s3.endpoint())
                .commit();
        return backends;
    }

    /**
     * FileProvider keeps the folders it shares in a static cache; each test has other folders, so
     * the cache is cleared as a new phone would start with none.
     */
    private static void forgetFileProviderRoots() {
        try {
            // A private field of the library. If it is renamed or retyped, the lookup fails as an
            // IllegalStateException.
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        api.stop();
        s3.stop();
    }

    /** Signs in at the API as another agent and posts a form there, as that agent's app would. */
    public void post(String user, String password, String path, String... fields) throws IOException {
        OkHttpClient http = new OkHttpClient();
        FormBody.Builder form = new FormBody.Builder();
        // fields are name/value pairs; an odd count throws.
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        // The second request carries the token header from the login answer. Both answers are
        // closed when the block ends.
        try (Response login = http.newCall(new Request.Builder().url(api.baseUrl() + "login").post(new FormBody.Builder()
                .add("username", user).add("password", password).build()).build()).execute();
             Response answer = http.newCall(new Request.Builder().url(api.baseUrl() + path).post(form.build())
                     .header(OpenHouseApi.TOKEN_HEADER, login.header(OpenHouseApi.TOKEN_HEADER)).build()).execute()) {
            if (!answer.isSuccessful()) {
                // A refused post fails with the server's body as its message.
                throw new IOException(answer.body().string());
            }
        }
    }
}
