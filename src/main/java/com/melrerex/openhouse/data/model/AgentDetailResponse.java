/*
 * Holds an agent's detail record as Gson maps it from JSON keys, and lets it travel between
 * Android components as a Parcelable. A Parcel has no field names and gives values back by
 * position, so writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.melrerex.openhouse.data.model;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class AgentDetailResponse implements Parcelable {

    @SerializedName("member_number")
    public long memberNumber;
    @SerializedName("agentkey")
    public String agentkey;
    @SerializedName("mlsorgid")
    public String mlsorgid;
    @SerializedName("membertype")
    public String membertype;
    @SerializedName("firstname")
    public String firstname;
    @SerializedName("lastname")
    public String lastname;
    @SerializedName("email")
    public String email;
    @SerializedName("phone")
    public String phone;
    @SerializedName("photo")
    public String photo;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeLong(memberNumber);
        dest.writeString(agentkey);
        dest.writeString(mlsorgid);
        dest.writeString(membertype);
        dest.writeString(firstname);
        dest.writeString(lastname);
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeString(photo);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; moving or adding a field on one
     * side only shifts every later value.
     */
    protected AgentDetailResponse(Parcel in) {
        memberNumber = in.readLong();
        agentkey = in.readString();
        mlsorgid = in.readString();
        membertype = in.readString();
        firstname = in.readString();
        lastname = in.readString();
        email = in.readString();
        phone = in.readString();
        photo = in.readString();
    }

    /**
     * Android looks up this public static field by name to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Creator<AgentDetailResponse> CREATOR = new Creator<AgentDetailResponse>() {
        @Override
        public AgentDetailResponse createFromParcel(final Parcel source) {
            return new AgentDetailResponse(source);
        }

        @Override
        public AgentDetailResponse[] newArray(final int size) {
            return new AgentDetailResponse[size];
        }
    };

}
