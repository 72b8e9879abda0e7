/*
 * Turns a NetworkRequest into one HttpURLConnection call and reports the outcome to its callback.
 * doRequest hands the work to a shared thread pool, and doRequestOnSameThread calls send and then
 * sorts the answer: 429 becomes a RateLimitedException, other codes from 400 up become an
 * IOException, and the rest go to handleResponse. send puts parameters in the query string for GET
 * and DELETE. Other methods send them as a JSON body, or for type 2 as a multipart body built by
 * multipart. The reply is read through read or copied into the request's download file.
 */
package com.instabug.library.networkv2;

import app.network.KeyValue;
import app.network.MultipartFilePart;
import app.network.NetworkRequest;
import app.settings.TokenSettings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the SDK's requests to its server over HTTP. Type 1 sends the parameters as a JSON body,
 * type 2 as a multipart form with the request's file; GET sends them in the query string.
 */
public class NetworkManager {

    /** The setting that holds the server's base URL (a system property of this name). */
    public static final String BASE_URL_SETTING = "sdk_base_url";

    /**
     * A cached pool starts threads on demand and reuses idle ones, so concurrent requests don't
     * wait for each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static String getBaseUrl() {
        String baseUrl = System.getProperty(BASE_URL_SETTING);
        // Empty when the property is unset, never null.
        return baseUrl == null ? "" : baseUrl;
    }

    /**
     * Sends the request on a background thread of the SDK's network pool.
     */
    public void doRequest(String group, int type, NetworkRequest request, NetworkRequest.RequestCallback callback) {
        // The callback therefore runs on a pool thread, not the caller's.
        EXECUTOR.execute(() -> doRequestOnSameThread(type, request, callback));
    }

    /**
     * Sends the request on the calling thread; a response of 400 and up is an error, a 429 a
     * RateLimitedException with the seconds of the server's Retry-After (0 when it names none).
     */
    public void doRequestOnSameThread(int type, NetworkRequest request, NetworkRequest.RequestCallback callback) {
        RequestResponse response;
        try {
            // Only IOException and JSONException go to handleError; any other exception thrown by
            // send propagates out.
            response = send(request);
        } catch (IOException | JSONException e) {
            callback.handleError(e);
            return;
        }
        if (response.getResponseCode() == 429) {
            // The header map is case-insensitive, so "retry-after" is found as well.
            String retryAfter = response.getHeaders().get("Retry-After");
            // The pattern allows at most nine digits, so parseInt can't overflow: "120" gives 120,
            // while an HTTP-date, "-5" or a ten-digit value gives 0.
            callback.handleError(new RateLimitedException(retryAfter != null && retryAfter.matches("\\d{1,9}") ? Integer.parseInt(retryAfter) : 0));
        } else if (response.getResponseCode() >= 400) {
            // Covers every code from 400 up except 429; codes below 400 go to handleResponse.
            callback.handleError(new IOException("Request " + request + " failed with code " + response.getResponseCode()));
        } else {
            callback.handleResponse(response);
        }
    }

    private RequestResponse send(NetworkRequest request) throws IOException, JSONException {
        String method = request.getRequestMethod();
        String url = request.getRequestUrl();
        // GET and DELETE carry their parameters in the URL; every other method sends them in the
        // body.
        boolean inQuery = "GET".equals(method) || "DELETE".equals(method);
        if (inQuery && !request.getParameters().isEmpty()) {
            // Keeps an existing query: "/a?b=1" with parameter k=v becomes "/a?b=1&k=v", while
            // "/a" becomes "/a?k=v".
            url += (url.contains("?") ? "&" : "?") + query(request.getParameters());
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Both limits are in milliseconds, so connecting and each read may each take up to ten
            // seconds before an IOException.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(method);
            for (KeyValue header : request.getHeaders()) {
                // String.valueOf turns a null header value into the text "null".
                connection.setRequestProperty(header.getKey(), String.valueOf(header.getValue()));
            }
            // A request without its own token goes with the app's token.
            String token = request.getToken() != null || request.isDefaultParametersDisabled() ? request.getToken() : TokenSettings.getInstance().getAppToken();
            if (token != null) {
                connection.setRequestProperty("app-token", token);
            }
            if (!inQuery) {
                byte[] body;
                // Type 2 builds a multipart body; a random UUID as boundary is very unlikely to
                // occur inside the parts.
                if (request.getType() == 2) {
                    String boundary = UUID.randomUUID().toString();
                    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    // Copied so the request's own list isn't changed when the main file is put
                    // first.
                    List<MultipartFilePart> files = new ArrayList<>(request.getMoreFiles());
                    if (request.getFileToUpload() != null) {
                        files.add(0, request.getFileToUpload());
                    }
                    body = multipart(boundary, request.getParameters(), files);
                } else {
                    JSONObject json = new JSONObject();
                    for (KeyValue parameter : request.getParameters()) {
                        // JSONObject.NULL keeps a null-valued parameter in the body, since put
                        // with a plain null would drop the key.
                        json.put(parameter.getKey(), parameter.getValue() == null ? JSONObject.NULL : parameter.getValue());
                    }
                    connection.setRequestProperty("Content-Type", "application/json");
                    body = json.toString().getBytes(StandardCharsets.UTF_8);
                }
                // Must be set before getOutputStream; the try block closes the stream once the
                // body is written.
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            // This sends the request if it has not gone yet and waits for the status line.
            int code = connection.getResponseCode();
            // Error bodies come from getErrorStream, which can be null, so stream is checked
            // below.
            InputStream stream = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String body;
            // Only a successful answer is written to the download file, replacing one already
            // there; the answer's body is then null.
            if (code < 400 && request.getFileToDownload() != null && stream != null) {
                // A download's body goes into its file, not into the answer.
                try (InputStream in = stream) {
                    Files.copy(in, request.getFileToDownload().toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                body = null;
            } else {
                // read closes the stream when it is done.
                body = stream == null ? null : read(stream);
            }
            // Case-insensitive so callers such as the Retry-After lookup find a header whatever
            // its case; only the first value of each header is kept.
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // The null key holds the status line and is skipped.
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            // An empty body is turned into null, so callers see one value for no body and empty
            // body.
            return new RequestResponse(code, body == null || body.isEmpty() ? null : body, headers);
        } finally {
            // In finally so the connection is released even when writing or reading throws.
            connection.disconnect();
        }
    }

    private static String query(List<KeyValue> parameters) throws IOException {
        StringBuilder query = new StringBuilder();
        for (KeyValue parameter : parameters) {
            if (query.length() > 0) {
                query.append('&');
            }
            // URLEncoder uses form encoding: key "a b" with value "x&y" becomes "a+b=x%26y", and a
            // null value gives "a+b=".
            query.append(URLEncoder.encode(parameter.getKey(), "UTF-8")).append('=')
                    .append(parameter.getValue() == null ? "" : URLEncoder.encode(String.valueOf(parameter.getValue()), "UTF-8"));
        }
        return query.toString();
    }

    private static byte[] multipart(String boundary, List<KeyValue> parameters, List<MultipartFilePart> files) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (KeyValue parameter : parameters) {
            // Each value is concatenated as text, so a null value is sent as "null".
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + parameter.getKey()
                    + "\"\r\n\r\n" + parameter.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
        }
        for (MultipartFilePart file : files) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getName()
                    + "\"; filename=\"" + file.getFileName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            // The whole file is read into memory; a missing file throws IOException, which
            // doRequestOnSameThread passes to handleError.
            out.write(Files.readAllBytes(new File(file.getFilePath()).toPath()));
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        // The closing delimiter ends with two dashes, which marks the last part.
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }

    private static String read(InputStream stream) throws IOException {
        try (InputStream in = stream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Reads in 8 KB chunks until end of stream.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Always decoded as UTF-8, whatever charset the answer names.
            return out.toString("UTF-8");
        }
    }
}
