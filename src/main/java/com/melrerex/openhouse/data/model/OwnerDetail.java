/*
 * Holds seven identity and contact strings that Gson reads for an owner record, which
 * OpenHouseDetailResponse nests as owner_detail, and moves them through a Parcel.
 */
package com.melrerex.openhouse.data.model;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class OwnerDetail implements Parcelable {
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

    /**
     * Reads agentkey, memberNumber, name, email, phone, photo and officename in exactly the order
     * writeToParcel writes them. Parcel values are positional, so the two lists must change
     * together.
     */
    protected OwnerDetail(Parcel in) {
        agentkey = in.readString();
        memberNumber = in.readString();
        name = in.readString();
        email = in.readString();
        phone = in.readString();
        photo = in.readString();
        officename = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(agentkey);
        dest.writeString(memberNumber);
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeString(photo);
        dest.writeString(officename);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * OpenHouseDetailResponse reaches this through readParcelable with this class's loader. Each
     * instance comes from the protected Parcel constructor.
     */
    public static final Creator<OwnerDetail> CREATOR = new Creator<OwnerDetail>() {
        @Override
        public OwnerDetail createFromParcel(Parcel in) {
            return new OwnerDetail(in);
        }

        @Override
        public OwnerDetail[] newArray(int size) {
            return new OwnerDetail[size];
        }
    };
}
