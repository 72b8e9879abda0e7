/*
 * Wraps the status string and the list of Listing items from a Gson reply and makes the pair
 * Parcelable. Status is written first and the typed list second, and they are read back in that
 * order.
 */
package com.melrerex.openhouse.data.model;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OpenHouseListingResponse implements Parcelable {
    @SerializedName("status")
    public String status;
    @SerializedName("listings")
    public List<Listing> listings = new ArrayList<>();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeTypedList(listings);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected OpenHouseListingResponse(Parcel in) {
        status = in.readString();
        // createTypedArrayList rebuilds each element with Listing.CREATOR and returns null when
        // the list was written as null.
        listings = in.createTypedArrayList(Listing.CREATOR);
    }

    public static final Creator<OpenHouseListingResponse> CREATOR = new Creator<OpenHouseListingResponse>() {
        @Override
        public OpenHouseListingResponse createFromParcel(Parcel in) {
            return new OpenHouseListingResponse(in);
        }

        @Override
        public OpenHouseListingResponse[] newArray(int size) {
            return new OpenHouseListingResponse[size];
        }
    };
}
