/*
 * Holds one user's account, office and listing-service details, filled by Gson from JSON keys
 * named in each SerializedName and carried between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor form a pair: each writes or reads the same fields in
 * the same positional order, and CREATOR is how Android rebuilds an instance from that stream. The
 * only other way to get an instance from outside is the shared EMPTY placeholder, because the
 * no-argument constructor is private.
 */
package com.melrerex.openhouse.data.model;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class UserDetailModel implements Parcelable {
    /**
     * Single shared instance made by the private constructor, so every String field is null and
     * isLock is false; the fields are public and mutable, so any assignment to it is visible to
     * every holder of EMPTY.
     */
    public static final UserDetailModel EMPTY = new UserDetailModel();

    @SerializedName("message")
    public String message;
    @SerializedName("status")
    public String status;
    @SerializedName("agentkey")
    public String agentkey;
    @SerializedName("userid")
    public String userid;
    @SerializedName("member_number")
    public String memberNumber;
    @SerializedName("username")
    public String username;
    @SerializedName("firstname")
    public String firstname;
    @SerializedName("lastname")
    public String lastname;
    @SerializedName("photo")
    public String photo;
    @SerializedName("roleid")
    public String roleid;
    @SerializedName("validated")
    public String validated;
    @SerializedName("har_status")
    public String harStatus;
    @SerializedName("mls_status")
    public String mlsStatus;
    @SerializedName("mls_premium")
    public String mlsPremium;
    @SerializedName("officeid")
    public String officeid;
    @SerializedName("office_number")
    public String officeNumber;
    @SerializedName("officename")
    public String officename;
    @SerializedName("mls_membertypecode")
    public String mlsMembertypecode;
    @SerializedName("member_type")
    public String memberType;
    @SerializedName("is_beta")
    public String isBeta;
    /**
     * The only non-String field; it stays false unless the JSON "lock" value is true.
     */
    @SerializedName("lock")
    public boolean isLock;

    /**
     * Private, so outside code cannot call it; Gson can still reach a private no-argument
     * constructor through reflection when deserializing.
     */
    private UserDetailModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.message);
        dest.writeString(this.status);
        dest.writeString(this.agentkey);
        dest.writeString(this.userid);
        dest.writeString(this.memberNumber);
        dest.writeString(this.username);
        dest.writeString(this.firstname);
        dest.writeString(this.lastname);
        dest.writeString(this.photo);
        dest.writeString(this.roleid);
        dest.writeString(this.validated);
        dest.writeString(this.harStatus);
        dest.writeString(this.mlsStatus);
        dest.writeString(this.mlsPremium);
        dest.writeString(this.officeid);
        dest.writeString(this.officeNumber);
        dest.writeString(this.officename);
        dest.writeString(this.mlsMembertypecode);
        dest.writeString(this.memberType);
        dest.writeString(this.isBeta);
        // Parcel is given a single byte here, 1 for true and 0 for false, and the reader maps any
        // non-zero byte back to true.
        dest.writeByte((byte) (isLock ? 1 : 0));
    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them, ending with the lock byte.
     */
    protected UserDetailModel(Parcel in) {
        this.message = in.readString();
        this.status = in.readString();
        this.agentkey = in.readString();
        this.userid = in.readString();
        this.memberNumber = in.readString();
        this.username = in.readString();
        this.firstname = in.readString();
        this.lastname = in.readString();
        this.photo = in.readString();
        this.roleid = in.readString();
        this.validated = in.readString();
        this.harStatus = in.readString();
        this.mlsStatus = in.readString();
        this.mlsPremium = in.readString();
        this.officeid = in.readString();
        this.officeNumber = in.readString();
        this.officename = in.readString();
        this.mlsMembertypecode = in.readString();
        this.memberType = in.readString();
        this.isBeta = in.readString();
        this.isLock = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances and arrays from
     * a Parcel.
     */
    public static final Parcelable.Creator<UserDetailModel> CREATOR = new Parcelable.Creator<UserDetailModel>() {
        @Override
        public UserDetailModel createFromParcel(Parcel source) {
            return new UserDetailModel(source);
        }

        @Override
        public UserDetailModel[] newArray(int size) {
            return new UserDetailModel[size];
        }
    };
}
