/*
 * Builds the request that uploads one log file as a multipart POST. The app token is sent as a
 * parameter and through the token provider, and an Authorization header carries Basic credentials
 * made from the user email and API key.
 */
package app.logupload;

import android.util.Base64;

import java.io.File;
import java.nio.charset.StandardCharsets;

import app.network.KeyValue;
import app.network.MultipartFilePart;
import app.network.NetworkRequest;

class LogUploadRequestFactory {

    // Basic credentials are encoded as "userEmail:apiKey", with "null" for missing values.
    String basicAuthHeader(String apiKey, String userEmail) {
        String credentials = String.format(
                "%s:%s",
                userEmail == null ? "null" : userEmail,
                apiKey == null ? "null" : apiKey
        );
        return "Basic " + Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    NetworkRequest buildUploadRequest(File file, String apiKey, String userEmail, String appToken) {
        String url = "https://api.instabug.com/sdklogs/upload";
        String authHeader = basicAuthHeader(apiKey, userEmail);

        return new NetworkRequest.Builder()
                .url(url)
                .type(2)
                .method("POST")
                .tokenProvider(() -> appToken)
                .fileToUpload(new MultipartFilePart("log_file", file.getName(), file.getAbsolutePath(), "file"))
                .addParameter(new KeyValue("app_token", appToken))
                .addHeader(new KeyValue("Authorization", authHeader))
                .build();
    }
}
