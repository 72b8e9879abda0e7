package app.http;

/**
 * The status code and body of an answered HTTP request.
 */
public class HttpResponse {
    private final int statusCode;
    private final String body;

    /**
     * The body is kept as given; no status range is checked here.
     */
    public HttpResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }
}
