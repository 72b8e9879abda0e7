/*
 * Keeps one process-wide uploader that turns each log file into its own POST request through the
 * request factory and hands it to the base handler's network manager. Each request gets a fresh
 * callback: successes report the uploaded file's path and failures report the error to the upload
 * listener, while onError and onFinished go to the future-callback helpers instead.
 */
package app.logupload;

import com.instabug.library.networkv2.NetworkManager;
import com.instabug.library.networkv2.RequestResponse;

import java.io.File;
import java.util.List;

import network.NetworkRequestHandler;
import network.UploadListener;
import app.network.FutureCallbacks;
import app.network.NetworkRequest;

public class LogUploader extends NetworkRequestHandler {

    private static LogUploader instance;
    private LogUploadRequestFactory requestFactory;

    private LogUploader(NetworkManager networkManager,
                        LogUploadRequestFactory requestFactory,
                        NetworkRequest.RequestCallback callback,
                        UploadListener listener) {
        super(networkManager, listener, callback);
        this.requestFactory = requestFactory;
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; arguments to every
     * later call are ignored, so a different factory, callback or listener passed afterwards has
     * no effect.
     */
    public static synchronized LogUploader getInstance(NetworkManager networkManager,
                                                       LogUploadRequestFactory requestFactory,
                                                       NetworkRequest.RequestCallback callback,
                                                       UploadListener listener) {
        if (instance == null) {
            instance = new LogUploader(networkManager, requestFactory, callback, listener);
        }
        return instance;
    }

    public void uploadLogs(List<File> files, String apiKey, String userEmail, String appToken) {
        // An empty list sends nothing; each file gets a separate request and callback, so outcomes
        // are reported per file.
        for (File file : files) {
            NetworkRequest request = requestFactory.buildUploadRequest(file, apiKey, userEmail, appToken);
            getNetworkManager().doRequest("CORE", 2, request, new NetworkRequest.RequestCallback() {
                @Override
                public void onError(Throwable throwable) {
                    FutureCallbacks.notifyError(this, throwable);
                }

                @Override
                public void onFinished() {
                    FutureCallbacks.notifyFinish(this);
                }

                @Override
                public void onSucceeded(Object value) {
                    // The success value is cast to RequestResponse, and any other type would throw
                    // ClassCastException here.
                    handleSuccess((RequestResponse) value);
                }

                @Override
                public void onFailed(Object error) {
                    handleError((Throwable) error);
                }

                public void handleSuccess(RequestResponse response) {
                    // The reported path comes from the request's file part, which the factory
                    // built from the file's absolute path.
                    if (request.getFileToUpload() != null) {
                        String filePath = request.getFileToUpload().getFilePath();
                        // Without a listener the result is dropped; handleError makes the same
                        // null check.
                        if (getListener() != null) {
                            getListener().onUploadSuccess(filePath);
                        }
                    }
                }

                public void handleError(Throwable error) {
                    if (getListener() != null) {
                        getListener().onUploadFailure(error);
                    }
                }
            });
        }
    }
}
