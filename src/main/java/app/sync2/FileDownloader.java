/*
 * Downloads an attachment's remote file into its local file through a single, lazily created
 * network manager. downloadFile builds a GET request for the attachment's path and sends it with
 * the same-thread request method. When a response arrives, it hands the same attachment back to
 * the caller. Errors are logged and forwarded unchanged.
 */
package app.sync2;

import androidx.annotation.VisibleForTesting;

import app.config2.InstabugLog;

import app.logs.Attachment;

import app.network.NetworkRequest;

import com.instabug.library.networkv2.NetworkManager;
import com.instabug.library.networkv2.RequestResponse;

import java.io.File;

public class FileDownloader {

    private static FileDownloader instance = null;
    private final NetworkManager networkManager;

    private FileDownloader() {
        networkManager = new NetworkManager();
    }

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static FileDownloader getInstance() {
        if (instance == null) {
            instance = new FileDownloader();
        }

        return instance;
    }

    @VisibleForTesting
    NetworkRequest buildDownloadRequest(Attachment attachment) {
        String attachmentUrl = attachment.getPath();
        File targetFile = attachment.getFile();
        return new NetworkRequest.Builder()
                .url(attachmentUrl)
                .method("GET")
                .fileToDownload(targetFile)
                .hasUuid(false)
                .disableDefaultParameters(true)
                .build();
    }

    public void downloadFile(final Attachment attachment, final NetworkRequest.RequestCallback requestCallback) {
        // A null attachment or callback returns silently, with no request and no callback.
        if (attachment == null || requestCallback == null) {
            return;
        }

        InstabugLog.debug("IBG-Core", "Downloading file request");
        final NetworkRequest request = buildDownloadRequest(attachment);

        networkManager.doRequestOnSameThread(3,
                request,
                new NetworkRequest.RequestCallback<RequestResponse, Throwable>() {
                    @Override
                    public void handleResponse(RequestResponse response) {
                        // A null response is ignored without calling back. Otherwise the caller
                        // receives the attachment itself, not the response, whatever the response
                        // code.
                        if (response != null) {
                            InstabugLog.debug("IBG-Core", "downloadFile request onNext, Response code: " + response.getResponseCode());
                            InstabugLog.verbose("IBG-Core", "Response body: " + response.getResponseBody());
                            requestCallback.handleResponse(attachment);
                        }
                    }

                    @Override
                    public void handleError(Throwable error) {
                        // The error is logged and passed on unchanged, so the caller decides
                        // whether to retry.
                        InstabugLog.error("IBG-Core", "downloadFile request got error: " + error.getMessage());
                        requestCallback.handleError(error);
                    }
                });
    }

}
