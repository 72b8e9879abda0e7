/*
 * Builds and sends one HTTPS GET. Params are URL-encoded into the query string, headers collected
 * through addHeader are applied, and the whole body is read as UTF-8 text into an HttpResponse
 * along with the status code. Headers must be added before execute. Each execute opens a fresh
 * connection and, in its finally block, closes the stream and disconnects.
 */
package app.http;

import logging.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpGetRequest {
    private final String url;
    private final Map<String, String> params;
    private final Map<String, String> headers;

    public HttpGetRequest(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
        this.headers = new HashMap<String, String>();
    }

    /**
     * Keys are appended as-is. Non-null values are URL-encoded as UTF-8 and null values become
     * empty. Pairs are joined with & in the map's iteration order; e.g. {a="x y", b=null} gives
     * "a=x+y&b=". A null params map throws NullPointerException.
     */
    private String encodeParams(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
        if (!it.hasNext()) {
            return "";
        }
        Map.Entry<String, String> e = it.next();
        sb.append(e.getKey()).append("=").append(e.getValue() != null ? URLEncoder.encode(e.getValue(), "UTF-8") : "");

        while (it.hasNext()) {
            e = it.next();
            sb.append("&").append(e.getKey()).append("=").append(e.getValue() != null ? URLEncoder.encode(e.getValue(), "UTF-8") : "");
        }

        return sb.toString();
    }

    private String appendParams(String url, Map<String, String> params) throws UnsupportedEncodingException {
        String query = encodeParams(params);
        if (query.isEmpty()) {
            return url;
        }
        // An existing query gets & before the new pairs unless it already ends with &. For
        // example, "/p?x=1" plus "a=1" gives "/p?x=1&a=1", while "/p" gives "/p?a=1".
        if (url.contains("?")) {
            String cqs = !url.endsWith("&") ? "&" + query : query;
            return url + cqs;
        }

        return url + "?" + query;
    }

    private String readStream(InputStream stream) throws IOException {
        // Decodes as UTF-8 in 8192-char chunks until read returns -1 at end of stream.
        Reader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
        char[] readBuffer = new char[8192];
        StringBuilder builder = new StringBuilder();
        int read;
        while ((read = reader.read(readBuffer)) != -1) {
            builder.append(readBuffer, 0, read);
        }
        return builder.toString();
    }

    public HttpResponse execute() throws IOException {
        InputStream stream = null;
        HttpsURLConnection connection = null;
        try {
            String url = appendParams(this.url, params);
            Logger.getLogger().i("GET Request URL: " + url);
            URL endpointUrl = new URL(url);
            // The cast requires an https URL; an http URL yields a different connection class and
            // a ClassCastException.
            connection = (HttpsURLConnection) endpointUrl.openConnection();
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setRequestMethod("GET");
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.addRequestProperty(header.getKey(), header.getValue());
            }
            connection.connect();
            int statusCode = connection.getResponseCode();
            // For error statuses getInputStream throws IOException, so callers get an exception
            // rather than an HttpResponse carrying the error code.
            stream = connection.getInputStream();

            String response = null;
            if (stream != null) {
                response = readStream(stream);
            }

            return new HttpResponse(statusCode, response);
        } finally {
            if (stream != null) {
                stream.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public HttpGetRequest addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }
}
