/*
 * Holds a status and the JSON "result" array, exposed here as listings of Result objects, and
 * parcels the two in that order.
 */
package com.melrerex.openhouse.data.model;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OpenHouseRequestedListingResponse implements Parcelable {

    @SerializedName("status")
    public String status;
    @SerializedName("result")
    public List<Result> listings;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeTypedList(listings);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A no-argument constructor Gson can use. listings is an empty list rather than null when the
     * reply has no result key.
     */
    public OpenHouseRequestedListingResponse() {
        listings = new ArrayList<>();
    }

    protected OpenHouseRequestedListingResponse(Parcel in) {
        status = in.readString();
        // Result's Parcel constructor is private, so each element is rebuilt through the public
        // Result.CREATOR.
        listings = in.createTypedArrayList(Result.CREATOR);
    }

    public static final Creator<OpenHouseRequestedListingResponse> CREATOR = new Creator<OpenHouseRequestedListingResponse>() {
        @Override
        public OpenHouseRequestedListingResponse createFromParcel(Parcel in) {
            return new OpenHouseRequestedListingResponse(in);
        }

        @Override
        public OpenHouseRequestedListingResponse[] newArray(int size) {
            return new OpenHouseRequestedListingResponse[size];
        }
    };
}
