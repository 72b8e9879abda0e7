package network;

/**
 * Told how an upload ended: the uploaded file's path, or the error.
 */
public interface UploadListener {
    void onUploadSuccess(String filePath);

    void onUploadFailure(Throwable error);
}
