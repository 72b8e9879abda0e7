/*
 * Holds the status, message and url that Gson reads from a reply. toString prints only status and
 * message, with the message in single quotes.
 */
package com.melrerex.openhouse.data.model;

import com.google.gson.annotations.SerializedName;

public class OpenHouseResponse {
    @SerializedName("status")
    public String status;
    @SerializedName("message")
    public String message;

    @SerializedName("url")
    public String url;

    @Override
    public String toString() {
        return "OpenHouseResponse{" +
                "status=" + status +
                ", message='" + message + '\'' +
                '}';
    }
}
