/*
 * Describes the agent hosting an open house and passes between Android components as a Parcelable.
 * All seven fields are strings, written and read back in one fixed order.
 */
package com.melrerex.openhouse.data.model;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class HostingAgent implements Parcelable {

    @SerializedName("agentkey")
    public String agentkey;
    @SerializedName("member_number")
    public String memberNumber;
    @SerializedName("name")
    public String name;
    @SerializedName("email")
    public String email;
    @SerializedName("phone")
    public String phone;
    @SerializedName("photo")
    public String photo;
    @SerializedName("officename")
    public String officename;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(agentkey);
        dest.writeString(memberNumber);
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeString(photo);
        dest.writeString(officename);
    }

    /**
     * Reads the seven strings in the exact order writeToParcel wrote them; adding a field means
     * adding it at the same position in both methods, or every later value shifts.
     */
    protected HostingAgent(Parcel in) {
        agentkey = in.readString();
        memberNumber = in.readString();
        name = in.readString();
        email = in.readString();
        phone = in.readString();
        photo = in.readString();
        officename = in.readString();
    }

    /**
     * Android finds this public static field by name to rebuild HostingAgent objects and arrays
     * from a Parcel.
     */
    public static final Creator<HostingAgent> CREATOR = new Creator<HostingAgent>() {
        @Override
        public HostingAgent createFromParcel(final Parcel source) {
            return new HostingAgent(source);
        }

        @Override
        public HostingAgent[] newArray(final int size) {
            return new HostingAgent[size];
        }
    };
}
