package com.melrerex.openhouse.data.model;

import C2.c_2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable form of one open-house entry. The constructor and writeToParcel must read and write
 * the same fields in the same order, or every later field gets the wrong value.
 */
public class OpenHouse implements Parcelable {
    @c_2("mlsnum")
    public String mlsnum;
    @c_2("listingid")
    public String listingid;
    @c_2("oid")
    public String oid;
    @c_2("uidmls")
    public String uidmls;
    @c_2("inputdate")
    public String inputdate;
    @c_2("fromdate")
    public String fromdate;
    @c_2("todate")
    public String todate;
    /**
     * This field is never written to the parcel, so it is always null on an OpenHouse rebuilt from
     * a Parcel.
     */
    @c_2("description")
    public Object description;
    @c_2("refreshments")
    public String refreshments;
    @c_2("type")
    public String type;
    @c_2("visitors")
    public String visitors;
    @c_2("claimed")
    public String claimed;
    @c_2("hosting")
    public String hosting;

    @c_2("showing_agent")
    public ShowingAgent showingAgent;
    @c_2("shareable_url")
    public String shareUrl;



    protected OpenHouse(Parcel in) {
        mlsnum = in.readString();
        listingid = in.readString();
        oid = in.readString();
        uidmls = in.readString();
        inputdate = in.readString();
        fromdate = in.readString();
        todate = in.readString();
        refreshments = in.readString();
        type = in.readString();
        visitors = in.readString();
        claimed = in.readString();
        hosting = in.readString();
        // Nested object, which may be null. It is read with ShowingAgent's class loader so the
        // CREATOR can be found when unparcelling.
        showingAgent = in.readParcelable(ShowingAgent.class.getClassLoader());
        shareUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mlsnum);
        dest.writeString(listingid);
        dest.writeString(oid);
        dest.writeString(uidmls);
        dest.writeString(inputdate);
        dest.writeString(fromdate);
        dest.writeString(todate);
        dest.writeString(refreshments);
        dest.writeString(type);
        dest.writeString(visitors);
        dest.writeString(claimed);
        dest.writeString(hosting);
        // Must stay at this position, between hosting and shareUrl, to match the read order in the
        // constructor.
        dest.writeParcelable(showingAgent, flags);
        dest.writeString(shareUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OpenHouse> CREATOR = new Creator<OpenHouse>() {
        @Override
        public OpenHouse createFromParcel(Parcel in) {
            return new OpenHouse(in);
        }

        @Override
        public OpenHouse[] newArray(int size) {
            return new OpenHouse[size];
        }
    };
}
