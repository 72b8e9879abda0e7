/*
 * Holds a showing agent's key and name from Gson and parcels them inside OpenHouse.
 */
package com.melrerex.openhouse.data.model;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class ShowingAgent implements Parcelable {
    @SerializedName("agentkey")
    public String agentkey;
    @SerializedName("name")
    public String name;

    /**
     * Reads name before agentkey, matching writeToParcel rather than the declaration order.
     * Swapping the order on only one side would exchange the two values.
     */
    protected ShowingAgent(Parcel in) {
        name = in.readString();
        agentkey = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(agentkey);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShowingAgent> CREATOR = new Creator<ShowingAgent>() {
        @Override
        public ShowingAgent createFromParcel(Parcel in) {
            return new ShowingAgent(in);
        }

        @Override
        public ShowingAgent[] newArray(int size) {
            return new ShowingAgent[size];
        }
    };
}
