/*
 * Summarises one listing with its open-house date and visitor totals, filled by Gson and passed
 * between Android components as a Parcelable. Twelve string fields map to explicit JSON keys;
 * archive has no @SerializedName, so Gson only fills it from a key literally named archive.
 * writeToParcel and the Parcel constructor handle all thirteen fields in one fixed order.
 */
package com.melrerex.openhouse.data.model;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class Listing implements Parcelable {

    @SerializedName("mlsnum")
    public String mlsnum;
    @SerializedName("listingid")
    public String listingid;
    @SerializedName("photo")
    public String photo;
    @SerializedName("fullstreetaddress")
    public String fullstreetaddress;
    @SerializedName("city")
    public String city;
    @SerializedName("state")
    public String state;
    @SerializedName("zip")
    public String zip;
    @SerializedName("openhouse_date")
    public String openhouseDate;
    /**
     * The JSON key is spelled totalvistiors, and the incoming data must use that exact spelling
     * for Gson to fill it.
     */
    @SerializedName("totalvistiors")
    public String totalvistiors;
    @SerializedName("claimed")
    public String claimed;
    @SerializedName("hosting")
    public String hosting;
    /**
     * Maps the camel-case JSON key nextIn onto an all-lowercase field name.
     */
    @SerializedName("nextIn")
    public String nextin;
    public boolean archive;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mlsnum);
        dest.writeString(this.listingid);
        dest.writeString(this.photo);
        dest.writeString(this.fullstreetaddress);
        dest.writeString(this.city);
        dest.writeString(this.state);
        dest.writeString(this.zip);
        dest.writeString(this.openhouseDate);
        dest.writeString(this.totalvistiors);
        dest.writeString(this.claimed);
        dest.writeString(this.hosting);
        dest.writeString(this.nextin);
        // Stores archive as one byte, 1 for true and 0 for false, after all twelve strings.
        dest.writeByte(this.archive ? (byte) 1 : (byte) 0);
    }

    public Listing() {
    }

    protected Listing(Parcel in) {
        this.mlsnum = in.readString();
        this.listingid = in.readString();
        this.photo = in.readString();
        this.fullstreetaddress = in.readString();
        this.city = in.readString();
        this.state = in.readString();
        this.zip = in.readString();
        this.openhouseDate = in.readString();
        this.totalvistiors = in.readString();
        this.claimed = in.readString();
        this.hosting = in.readString();
        this.nextin = in.readString();
        // Any nonzero byte becomes true; it is read last because it was written last.
        this.archive = in.readByte() != 0;
    }

    /**
     * Android finds this field by name to recreate Listing objects and arrays.
     */
    public static final Parcelable.Creator<Listing> CREATOR = new Parcelable.Creator<Listing>() {
        @Override
        public Listing createFromParcel(Parcel source) {
            return new Listing(source);
        }

        @Override
        public Listing[] newArray(int size) {
            return new Listing[size];
        }
    };
}
