/*
 * Gson target for a notification's fields; mlsnum, listingid, openhouseid and inviteid are parsed
 * as ints and stay 0 when absent, and the class is not Parcelable.
 */
package com.melrerex.openhouse.data.model;

import com.google.gson.annotations.SerializedName;

public class NotificationData {

    @SerializedName("message")
    public String message;
    @SerializedName("mlsnum")
    public int mlsNumber;
    @SerializedName("agent_name")
    public String agentName;
    @SerializedName("listingid")
    public int listingId;
    @SerializedName("photo")
    public String photo;
    @SerializedName("openhouseid")
    public int openHouseId;
    @SerializedName("alert")
    public String alert;
    @SerializedName("type")
    public String type;
    @SerializedName("inviteid")
    public int inviteId;

}
