package com.melrerex.openhouse.data.model;

import C2.c_2;

/**
 * Plain status reply. It is not Parcelable.
 */
public class OpenHouseResponse {
    @c_2("status")
    public String status;
    @c_2("message")
    public String message;

    @c_2("url")
    public String url;

    /**
     * The url field is not included in this text.
     */
    @Override
    public String toString() {
        return "OpenHouseResponse{" +
                "status=" + status +
                ", message='" + message + '\'' +
                '}';
    }
}
