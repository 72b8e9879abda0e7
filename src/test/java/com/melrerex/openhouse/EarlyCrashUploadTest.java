package com.melrerex.openhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import app.crash.CrashData;
import app.crash.CrashDataSerializer;
import app.crash2.CrashSyncTask;
import app.crash2.RallaTorReporter;
import app.crash2.RallaTorRequestFactory;
import app.config.SdkFacade;
import app.rallator.EarlyCrashesDirectory;
import app.rallator.RallaTorStore;
import app.session.SessionStateManager;
import com.google.gson.JsonObject;
import com.instabug.library.model.State;
import com.instabug.library.networkv2.NetworkManager;
import crash.cache.executor.OperationExecutor;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import parsing.CrashParser;

/** A stored early crash goes to the SDK server's stand-in (POST /crashes), and only a sent one is deleted. */
@RunWith(RobolectricTestRunner.class)
public class EarlyCrashUploadTest {
    private static final String TOKEN = "openhouse-sdk-token";

    @Rule
    public final SdkServerRule sdk = new SdkServerRule();
    @Rule
    public final TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void theStoredCrashIsSentAndDeletedOnlyOnceTheServerHasIt() throws Exception {
        File root = temp.newFolder("files");
        RallaTorStore store = new RallaTorStore(new EarlyCrashesDirectory.EarlyCrashesDirectoryFactory(
                RuntimeEnvironment::getApplication, context -> root));
        Thread thread = Thread.currentThread();
        CrashParser parser = new CrashParser(new CrashParser.ThreadsStrategy.CrashedThread(thread),
                new CrashParser.ErrorStrategy.FromThrowable(new IllegalStateException("no listing"), null, 2, null), thread, null, 0, 0, 56, null);
        CrashData crash = new CrashData(42L, parser.getCrashDetails().toString(), parser.getThreadsDetails().toString(),
                new State.a_2(RuntimeEnvironment.getApplication()).c());
        store.saveCrash(42L, (JSONObject) new CrashDataSerializer().convert(crash), OperationExecutor.executors.getSyncExecutor());
        // As the early-crash locator (app.modules.AppModule.createScheduledUploader) builds it.
        CrashSyncTask task = new CrashSyncTask(store, new RallaTorReporter(store, new RallaTorRequestFactory(SdkFacade.getInstance()),
                new NetworkManager(), SessionStateManager.getInstance()), Executors.newSingleThreadExecutor(), 3L);

        sdk.server.stop();
        task.invoke();
        assertNotNull(store.loadCrash("42", OperationExecutor.executors.getSyncExecutor()));

        sdk.start();
        task.invoke();
        List<JsonObject> crashes = sdk.server.crashes(TOKEN);
        assertEquals(1, crashes.size());
        JsonObject error = com.google.gson.JsonParser.parseString(crashes.get(0).get("title").getAsString())
                .getAsJsonObject().getAsJsonObject("error");
        assertEquals("no listing", error.get("message").getAsString());
        assertEquals(thread.getName(), com.google.gson.JsonParser.parseString(crashes.get(0).get("threads_details").getAsString())
                .getAsJsonArray().get(0).getAsJsonObject().get("threadName").getAsString());
        AppDriver.await(() -> store.loadCrash("42", OperationExecutor.executors.getSyncExecutor()) == null);
    }
}
