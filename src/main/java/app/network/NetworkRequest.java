package app.network;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.config.SdkFacade;

import com.instabug.library.networkv2.NetworkManager;

/**
 * One request to the SDK's server: an endpoint under the server's base URL (or a full URL), a
 * method, headers and parameters, and the token sent with it.
 */
public class NetworkRequest {

    /**
     * Gets the outcome of a request: the response on success, the error on failure.
     */
    public interface RequestCallback<T, E> {
        /**
         * With Callbacks, handleResponse leads to onSucceeded and then postSuccess; handleError(E)
         * leads to onFailed and then postFailure.
         */
        default void handleResponse(T response) {
            onSucceeded(response);
        }

        default void handleError(E error) {
            onFailed(error);
        }

        /**
         * Empty defaults, so a callback overrides only what it needs.
         */
        default void onSucceeded(T response) {
        }

        default void onFailed(E error) {
        }

        default void onError(Throwable throwable) {
        }

        default void onFinished() {
        }
    }

    /**
     * A callback whose outcome is posted on: success and failure go to postSuccess and postFailure.
     */
    public interface Callbacks extends RequestCallback<Object, Object> {
        @Override
        default void onSucceeded(Object response) {
            postSuccess(response);
        }

        @Override
        default void onFailed(Object error) {
            postFailure(error);
        }

        /**
         * An overload, not an override: a call whose argument is typed Throwable picks this one,
         * which does nothing and does not reach postFailure.
         */
        default void handleError(Throwable throwable) {
        }

        /**
         * A separate method from onFinished; neither calls the other.
         */
        default void onFinish() {
        }

        default void postSuccess(Object response) {
        }

        default void postFailure(Object error) {
        }
    }

    private final String endpoint;
    private final String url;
    private final String method;
    private final int type;
    private final List<KeyValue> headers;
    private final List<KeyValue> parameters;
    private final TokenProvider tokenProvider;
    private final MultipartFilePart fileToUpload;
    private final List<MultipartFilePart> moreFiles;
    private final File fileToDownload;
    private final boolean defaultParametersDisabled;

    private NetworkRequest(Builder builder) {
        this.endpoint = builder.endpoint;
        this.url = builder.url;
        this.method = builder.method;
        this.type = builder.type;
        // Copied, so builder changes after build do not reach the request. The getters still
        // return the request's own lists.
        this.headers = new ArrayList<>(builder.headers);
        this.parameters = new ArrayList<>(builder.parameters);
        this.tokenProvider = builder.tokenProvider;
        this.fileToUpload = builder.fileToUpload;
        this.moreFiles = new ArrayList<>(builder.moreFiles);
        this.fileToDownload = builder.fileToDownload;
        this.defaultParametersDisabled = builder.defaultParametersDisabled;
    }

    public String getEndpoint() {
        return endpoint;
    }

    /**
     * The full URL: the endpoint under the server's base URL; a full URL given to one of the SDK's
     * servers ("https://host/api/sdk/v3/...") goes to the server that the base URL setting names,
     * when it names one.
     */
    public String getRequestUrl() {
        if (url == null) {
            // A null endpoint gives the base URL alone.
            return NetworkManager.getBaseUrl() + (endpoint == null ? "" : endpoint);
        }
        int api = url.indexOf(SDK_API_PATH);
        String baseUrl = NetworkManager.getBaseUrl();
        // The first "/api/sdk/v3" and all before it are replaced by the base URL: a url ending in
        // "/api/sdk/v3/crashes" with base B gives B + "/crashes". An empty base, or a url without
        // that path, leaves the url as given.
        return baseUrl.isEmpty() || api < 0 ? url : baseUrl + url.substring(api + SDK_API_PATH.length());
    }

    private static final String SDK_API_PATH = "/api/sdk/v3";

    public String getRequestMethod() {
        return method;
    }

    public int getType() {
        return type;
    }

    public List<KeyValue> getHeaders() {
        return headers;
    }

    public List<KeyValue> getParameters() {
        return parameters;
    }

    public String getToken() {
        // Read at each call, not when the request was built.
        return tokenProvider == null ? null : tokenProvider.getToken();
    }

    public MultipartFilePart getFileToUpload() {
        return fileToUpload;
    }

    /** The files uploaded after the first one, in their order. */
    public List<MultipartFilePart> getMoreFiles() {
        return moreFiles;
    }

    /** The file that the answer's body is written to, or null to read it as text. */
    public File getFileToDownload() {
        return fileToDownload;
    }

    /** Whether the request goes without the app's token that the network manager adds by default. */
    public boolean isDefaultParametersDisabled() {
        return defaultParametersDisabled;
    }

    /**
     * A builder holding this request's values, to build a changed copy.
     */
    public Builder builder() {
        // The uuid parameter added at build is already in the copied parameters, and hasUuid is
        // not carried over, so the copy gets no second uuid unless hasUuid is set again.
        Builder builder = new Builder().endpoint(endpoint).url(url).method(method).type(type)
                .tokenProvider(tokenProvider).fileToUpload(fileToUpload).fileToDownload(fileToDownload)
                .disableDefaultParameters(defaultParametersDisabled);
        builder.headers.addAll(headers);
        builder.parameters.addAll(parameters);
        builder.moreFiles.addAll(moreFiles);
        return builder;
    }

    @Override
    public String toString() {
        return method + " " + getRequestUrl();
    }

    public static class Builder {
        private String endpoint;
        private String url;
        /**
         * GET unless set.
         */
        private String method = "GET";
        private int type;
        private final List<KeyValue> headers = new ArrayList<>();
        private final List<KeyValue> parameters = new ArrayList<>();
        private TokenProvider tokenProvider;
        private MultipartFilePart fileToUpload;
        private final List<MultipartFilePart> moreFiles = new ArrayList<>();
        private boolean hasUuid;
        private File fileToDownload;
        private boolean defaultParametersDisabled;

        public Builder endpoint(String endpoint) {
            this.endpoint = endpoint;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder type(int type) {
            this.type = type;
            return this;
        }

        public Builder addHeader(KeyValue header) {
            headers.add(header);
            return this;
        }

        public Builder addParameter(KeyValue parameter) {
            parameters.add(parameter);
            return this;
        }

        /** Sends each key of the JSON object as a parameter of the body. */
        public Builder body(JSONObject body) {
            for (java.util.Iterator<String> keys = body.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Appended, so calling body twice keeps duplicate keys. A JSON null is passed on
                // as JSONObject.NULL.
                parameters.add(new KeyValue(key, body.opt(key)));
            }
            return this;
        }

        public Builder tokenProvider(TokenProvider tokenProvider) {
            this.tokenProvider = tokenProvider;
            return this;
        }

        /**
         * The same as tokenProvider, but it does not return the builder.
         */
        public void setTokenProvider(TokenProvider tokenProvider) {
            this.tokenProvider = tokenProvider;
        }

        public Builder fileToUpload(MultipartFilePart fileToUpload) {
            this.fileToUpload = fileToUpload;
            return this;
        }

        public Builder addFile(MultipartFilePart file) {
            moreFiles.add(file);
            return this;
        }

        public Builder fileToDownload(File fileToDownload) {
            this.fileToDownload = fileToDownload;
            return this;
        }

        public Builder disableDefaultParameters(boolean disabled) {
            this.defaultParametersDisabled = disabled;
            return this;
        }

        /** Whether the request carries the SDK's uuid as its "uuid" parameter (it does not by default). */
        public Builder hasUuid(boolean hasUuid) {
            this.hasUuid = hasUuid;
            return this;
        }

        public NetworkRequest build() {
            // Added to the builder's own list, so each call to build adds another "uuid"
            // parameter: a second build from the same builder carries two.
            if (hasUuid) {
                parameters.add(new KeyValue("uuid", SdkFacade.getInstance().getUuid()));
            }
            return new NetworkRequest(this);
        }
    }
}
