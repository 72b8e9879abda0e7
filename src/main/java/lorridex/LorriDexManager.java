/*
 * One shared instance sends crash reports in two steps through its single NetworkManager. process
 * posts the report's JSON and gives the callback the id from the server's answer. sendAttachments
 * uploads the report's files as one multipart request under the token the crash already carries.
 * process reports its failures through the callback rather than throwing, while sendAttachments
 * logs a failure and returns false.
 */
package lorridex;

import app.network.MultipartFilePart;
import app.network.NetworkRequest;
import app.network.RunnableFutureWrapper;

import com.instabug.library.networkv2.NetworkManager;
import com.instabug.library.networkv2.RequestResponse;

import app.config2.InstabugLog;

import crashreport.CrashReport;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Sends crash reports to the SDK's server (POST /crashes); the server's answer carries the crash's
 * token (its id), under which the report's files follow (POST /crashes/:token/attachments).
 */
public final class LorriDexManager implements CrashService {
    private static final LorriDexManager INSTANCE = new LorriDexManager();

    private final NetworkManager networkManager = new NetworkManager();

    private LorriDexManager() {
    }

    public static LorriDexManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void process(CrashReport crash, RunnableFutureWrapper callback, boolean handled) {
        NetworkRequest request;
        try {
            // Serializing the report may throw JSONException; the callback then gets that failure
            // and no request is sent.
            request = new NetworkRequest.Builder().endpoint("/crashes").method("POST").body(crash.toJson()).build();
        } catch (JSONException e) {
            callback.postFailure(e);
            return;
        }
        networkManager.doRequestOnSameThread(1, request, new NetworkRequest.RequestCallback<RequestResponse, Throwable>() {
            @Override
            public void onSucceeded(RequestResponse response) {
                try {
                    Object body = response.getResponseBody();
                    // A null body yields a null token; otherwise the body is parsed as a JSON
                    // object and its id taken, or null when absent, so a body of {"id":"abc"}
                    // posts abc, and a body that is not an object fails the callback.
                    callback.postSuccess(body == null ? null : new JSONObject(body.toString()).optString("id", null));
                } catch (JSONException e) {
                    callback.postFailure(e);
                }
            }

            @Override
            public void onFailed(Throwable error) {
                callback.postFailure(error);
            }
        });
    }

    /** Sends the files of a crash the server has (its token known); true once the server has them all (none: at once). */
    public boolean sendAttachments(CrashReport crash) {
        if (crash.getAttachments().isEmpty()) {
            return true;
        }
        NetworkRequest.Builder builder = new NetworkRequest.Builder()
                .endpoint("/crashes/" + crash.getTemporaryServerToken() + "/attachments").method("POST").type(2);
        for (int i = 0; i < crash.getAttachments().size(); i++) {
            File file = new File(crash.getAttachments().get(i).getPath());
            MultipartFilePart part = new MultipartFilePart("file", file.getName(), file.getPath(), "application/octet-stream");
            // The first file starts the upload through fileToUpload and each later one is appended
            // with addFile, so three attachments give one request with three parts, each under the
            // field name file.
            if (i == 0) {
                builder.fileToUpload(part);
            } else {
                builder.addFile(part);
            }
        }
        AtomicBoolean sent = new AtomicBoolean();
        networkManager.doRequestOnSameThread(2, builder.build(), new NetworkRequest.RequestCallback<RequestResponse, Throwable>() {
            @Override
            public void onSucceeded(RequestResponse response) {
                sent.set(true);
            }

            @Override
            public void onFailed(Throwable error) {
                InstabugLog.info("IBG-CR", "Couldn't send the crash's files: " + error);
            }
        });
        // The flag is read as soon as the request call returns, so true means onSucceeded had
        // already run by then; a failure only logs and leaves it false.
        return sent.get();
    }
}
