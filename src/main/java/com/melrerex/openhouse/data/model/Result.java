/*
 * Holds one entry of the "result" array in OpenHouseRequestedListingResponse: invitation and claim
 * details, agent keys, open-house and listing ids, dates, address and photo, as Gson reads them.
 * It is Parcelable so that response can parcel a list of entries. All sixteen fields are Strings,
 * so the dates keep the server's text format, and they are written and read in declaration order.
 */
package com.melrerex.openhouse.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class Result implements Parcelable {

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("owner_type")
    public String ownerType;

    @Expose
    @SerializedName("claim_status")
    public String claimStatus;

    @Expose
    @SerializedName("invitedate")
    public String invitedate;

    @Expose
    @SerializedName("from_agentkey")
    public String fromAgentkey;

    @Expose
    @SerializedName("to_agentkey")
    public String toAgentkey;

    @Expose
    @SerializedName("openhouse_id")
    public String openhouseId;

    @Expose
    @SerializedName("listingid")
    public String listingid;

    @Expose
    @SerializedName("claimdate")
    public String claimdate;

    @Expose
    @SerializedName("fromdate")
    public String fromdate;

    @Expose
    @SerializedName("todate")
    public String todate;

    @Expose
    @SerializedName("fullstreetaddress")
    public String fullstreetaddress;

    @Expose
    @SerializedName("photo")
    public String photo;

    @SerializedName("city")
    public String city;

    @SerializedName("state")
    public String state;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(ownerType);
        dest.writeString(claimStatus);
        dest.writeString(invitedate);
        dest.writeString(fromAgentkey);
        dest.writeString(toAgentkey);
        dest.writeString(openhouseId);
        dest.writeString(listingid);
        dest.writeString(claimdate);
        dest.writeString(fromdate);
        dest.writeString(todate);
        dest.writeString(fullstreetaddress);
        dest.writeString(photo);
        dest.writeString(city);
        dest.writeString(state);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Public no-argument constructor for Gson and callers; all fields start null.
     */
    public Result() {
    }

    /**
     * Private, so outside code rebuilds instances only through CREATOR. It reads the sixteen
     * strings in writeToParcel's order, ending with city and state.
     */
    private Result(Parcel in) {
        id = in.readString();
        type = in.readString();
        ownerType = in.readString();
        claimStatus = in.readString();
        invitedate = in.readString();
        fromAgentkey = in.readString();
        toAgentkey = in.readString();
        openhouseId = in.readString();
        listingid = in.readString();
        claimdate = in.readString();
        fromdate = in.readString();
        todate = in.readString();
        fullstreetaddress = in.readString();
        photo = in.readString();
        city = in.readString();
        state = in.readString();
    }

    /**
     * createTypedArrayList in OpenHouseRequestedListingResponse looks this up to turn each
     * parceled element back into a Result.
     */
    public static final Creator<Result> CREATOR = new Creator<Result>() {
        @Override
        public Result createFromParcel(Parcel in) {
            return new Result(in);
        }

        @Override
        public Result[] newArray(int size) {
            return new Result[size];
        }
    };
}
