package com.melrerex.openhouse.data.model;

import C2.a_2;
import C2.c_2;

import android.os.Parcel;
import android.os.Parcelable;

public class Result implements Parcelable {

    @a_2
    @c_2("id")
    public String id;

    @a_2
    @c_2("type")
    public String type;

    @a_2
    @c_2("owner_type")
    public String ownerType;

    @a_2
    @c_2("claim_status")
    public String claimStatus;

    @a_2
    @c_2("invitedate")
    public String invitedate;

    @a_2
    @c_2("from_agentkey")
    public String fromAgentkey;

    @a_2
    @c_2("to_agentkey")
    public String toAgentkey;

    @a_2
    @c_2("openhouse_id")
    public String openhouseId;

    @a_2
    @c_2("listingid")
    public String listingid;

    @a_2
    @c_2("claimdate")
    public String claimdate;

    @a_2
    @c_2("fromdate")
    public String fromdate;

    @a_2
    @c_2("todate")
    public String todate;

    @a_2
    @c_2("fullstreetaddress")
    public String fullstreetaddress;

    @a_2
    @c_2("photo")
    public String photo;

    @c_2("city")
    public String city;

    @c_2("state")
    public String state;

    /**
     * Writes 16 strings. city and state come last and must stay last so they line up with the
     * reads.
     */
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
     * No-argument constructor. The Parcel constructor is private, so code outside this class can
     * only rebuild an instance from a Parcel through CREATOR.
     */
    public Result() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them.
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
