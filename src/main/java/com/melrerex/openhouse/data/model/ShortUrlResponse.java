/*
 * Gives read access to a nested result whose fields Gson fills by their Java names, since none are
 * annotated.
 */
package com.melrerex.openhouse.data.model;

public class ShortUrlResponse {

    Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        String status;
        String value;

        public String getValue() {
            return value;
        }
    }
}
