/*
 * sync walks the stored files oldest first, builds a POST request from each file's JSON, and
 * deletes a file only in the success callback. sync is synchronized, so concurrent calls run one
 * after the other instead of both sending the same files.
 */
package anrsync;

import anrstorage.AnrCounter;

import app.config2.InstabugLog;
import app.network.NetworkRequest;

import com.instabug.library.networkv2.NetworkManager;
import com.instabug.library.networkv2.RequestResponse;

import java.io.File;

/**
 * Sends the stored ANRs to the SDK's server (POST /anrs), one at a time; each one the server
 * takes is deleted, and one it doesn't stays for the next sync.
 */
public final class AnrFlusher {
    private static final AnrFlusher INSTANCE = new AnrFlusher();

    private final NetworkManager networkManager = new NetworkManager();

    private AnrFlusher() {
    }

    public static AnrFlusher getInstance() {
        return INSTANCE;
    }

    public synchronized void sync() {
        for (File file : AnrCounter.files()) {
            NetworkRequest request;
            try {
                request = new NetworkRequest.Builder().endpoint("/anrs").method("POST").body(AnrCounter.read(file)).build();
            } catch (Exception e) {
                // A file that can't be read or parsed would fail on every later sync too, so it is
                // deleted instead of kept.
                InstabugLog.error("IBG-CR", "Couldn't read a stored ANR, dropping it", e);
                file.delete();
                continue;
            }
            networkManager.doRequestOnSameThread(1, request, new NetworkRequest.RequestCallback<RequestResponse, Throwable>() {
                @Override
                public void onSucceeded(RequestResponse response) {
                    file.delete();
                    InstabugLog.info("IBG-CR", "ANR uploaded successfully");
                }

                @Override
                public void onFailed(Throwable error) {
                    // The file stays on disk, and the loop goes on to the next file, so one
                    // failure doesn't block the others.
                    InstabugLog.info("IBG-CR", "Something went wrong while uploading ANR: " + error);
                }
            });
        }
    }
}
