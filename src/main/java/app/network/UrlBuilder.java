/*
 * Thin wrapper over Android's Uri.Builder that only appends encoded query parameters; no scheme or
 * path is ever set, so toString yields just the query part.
 */
package app.network;

import android.net.Uri;

public class UrlBuilder {
    private Uri.Builder builder;

    private UrlBuilder() {
        this.builder = new Uri.Builder();
    }

    public static UrlBuilder create() {
        return new UrlBuilder();
    }

    public void appendParam(String name, String value) {
        this.builder.appendQueryParameter(name, value);
    }

    @Override
    public String toString() {
        return this.builder.toString();
    }
}
