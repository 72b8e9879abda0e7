/*
 * Holds one open-house record that Gson fills from the JSON keys named in the annotations, and
 * lets it travel through an Android Parcel. writeToParcel and the Parcel constructor are a pair
 * that write and read the same fields in the same sequence. The nested showing agent goes through
 * its own Parcelable. CREATOR is what the framework calls to rebuild instances, for example when
 * OpenHouseDetailResponse reads back its list of open houses.
 */
package com.melrerex.openhouse.data.model;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenHouse implements Parcelable {
    @SerializedName("mlsnum")
    public String mlsnum;
    @SerializedName("listingid")
    public String listingid;
    @SerializedName("oid")
    public String oid;
    @SerializedName("uidmls")
    public String uidmls;
    @SerializedName("inputdate")
    public String inputdate;
    @SerializedName("fromdate")
    public String fromdate;
    @SerializedName("todate")
    public String todate;
    /**
     * Typed as Object so Gson keeps whatever JSON shape arrives under this key, whether string,
     * object, array or null.
     */
    @SerializedName("description")
    public Object description;
    @SerializedName("refreshments")
    public String refreshments;
    @SerializedName("type")
    public String type;
    @SerializedName("visitors")
    public String visitors;
    @SerializedName("claimed")
    public String claimed;
    @SerializedName("hosting")
    public String hosting;

    @SerializedName("showing_agent")
    public ShowingAgent showingAgent;
    @SerializedName("shareable_url")
    public String shareUrl;



    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel values carry no names,
     * so moving or adding one read without the matching write shifts every later value by one
     * slot.
     */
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
        // The ShowingAgent class loader lets the Parcel find that class's CREATOR. An agent
        // written as null comes back as null.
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
        dest.writeParcelable(showingAgent, flags);
        dest.writeString(shareUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by readParcelable and by createTypedArrayList in OpenHouseDetailResponse; each element
     * is rebuilt through the protected Parcel constructor.
     */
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
