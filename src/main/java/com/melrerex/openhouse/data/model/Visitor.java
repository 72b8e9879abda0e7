/*
 * Represents one visitor entry in an open-house listing, mapped by Gson from JSON and passed
 * between Android components as a Parcelable. Every field is a String, including flags and the
 * entry date, so callers interpret their values themselves; writeToParcel and the Parcel
 * constructor copy the eleven fields in one shared order.
 */
package com.melrerex.openhouse.data.model;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Declares no no-argument constructor; the only constructor takes a Parcel and is protected, so
 * outside code gets instances through CREATOR or reflective deserialization.
 */
public class Visitor implements Parcelable {
    @SerializedName("id")
    public String id;
    @SerializedName("openhouse_id")
    public String openhouseId;
    @SerializedName("name")
    public String name;
    @SerializedName("email")
    public String email;
    @SerializedName("phone")
    public String phone;
    @SerializedName("work_with_agent")
    public String workWithAgent;
    @SerializedName("has_review")
    public String hasReview;
    @SerializedName("has_audio")
    public String hasAudio;
    @SerializedName("viewed")
    public String viewed;
    @SerializedName("usertype")
    public String usertype;
    @SerializedName("entrydate")
    public String entrydate;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in declaration order; the Parcel constructor must read them in that same
     * order, since values are matched by position alone.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.id);
        parcel.writeString(this.openhouseId);
        parcel.writeString(this.name);
        parcel.writeString(this.email);
        parcel.writeString(this.phone);
        parcel.writeString(this.workWithAgent);
        parcel.writeString(this.hasReview);
        parcel.writeString(this.hasAudio);
        parcel.writeString(this.viewed);
        parcel.writeString(this.usertype);
        parcel.writeString(this.entrydate);
    }

    /**
     * Mirrors writeToParcel field for field; a reordering on either side would put, for example,
     * the email into the name field.
     */
    protected Visitor(Parcel in) {
        this.id = in.readString();
        this.openhouseId = in.readString();
        this.name = in.readString();
        this.email = in.readString();
        this.phone = in.readString();
        this.workWithAgent = in.readString();
        this.hasReview = in.readString();
        this.hasAudio = in.readString();
        this.viewed = in.readString();
        this.usertype = in.readString();
        this.entrydate = in.readString();
    }

    /**
     * Android finds this field by name to recreate Visitor objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<Visitor> CREATOR = new Parcelable.Creator<Visitor>() {
        @Override
        public Visitor createFromParcel(Parcel source) {
            return new Visitor(source);
        }

        @Override
        public Visitor[] newArray(int size) {
            return new Visitor[size];
        }
    };
}
