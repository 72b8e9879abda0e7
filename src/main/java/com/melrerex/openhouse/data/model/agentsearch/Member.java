/*
 * Describes one agent found by an agent search, with name, listing-service and office details plus
 * an availability flag, read by Gson and passed between Android components as a Parcelable. Every
 * field is marked with Expose, so it is still serialized and deserialized when Gson is set to
 * exclude fields without that annotation. writeToParcel and the Parcel constructor handle the
 * thirteen Strings in declaration order and then the boolean as a single byte.
 */
package com.melrerex.openhouse.data.model.agentsearch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class Member implements Parcelable {
    /**
     * Expose on every field keeps each one visible to a Gson instance built with
     * excludeFieldsWithoutExposeAnnotation; a new field without it would be skipped by such a
     * Gson.
     */
    @Expose
    @SerializedName("agentkey")
    public String agentkey;
    @Expose
    @SerializedName("mlsorgid")
    public String mlsorgid;
    @Expose
    @SerializedName("firstname")
    public String firstname;
    @Expose
    @SerializedName("lastname")
    public String lastname;
    @Expose
    @SerializedName("agentwebsite")
    public String agentwebsite;
    @Expose
    @SerializedName("mls_plantinum")
    public String mlsPlantinum;
    @Expose
    @SerializedName("officekey")
    public String officekey;
    @Expose
    @SerializedName("officename")
    public String officename;
    @Expose
    @SerializedName("officewebsite")
    public String officewebsite;
    @Expose
    @SerializedName("officelogo")
    public String officelogo;
    @Expose
    @SerializedName("officestreetname")
    public String officestreetname;
    @Expose
    @SerializedName("officecity")
    public String officecity;
    @Expose
    @SerializedName("officestate")
    public String officestate;
    /**
     * Defaults to false when the JSON lacks "isAvailable"; parcelled as the final byte.
     */
    @Expose
    @SerializedName("isAvailable")
    public boolean isAvailable;

    /**
     * Public no-argument constructor, so both callers and Gson can create an empty Member and fill
     * its public fields.
     */
    public Member() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.agentkey);
        dest.writeString(this.mlsorgid);
        dest.writeString(this.firstname);
        dest.writeString(this.lastname);
        dest.writeString(this.agentwebsite);
        dest.writeString(this.mlsPlantinum);
        dest.writeString(this.officekey);
        dest.writeString(this.officename);
        dest.writeString(this.officewebsite);
        dest.writeString(this.officelogo);
        dest.writeString(this.officestreetname);
        dest.writeString(this.officecity);
        dest.writeString(this.officestate);
        // Writes 1 for available and 0 otherwise; the reader treats any non-zero byte as true.
        dest.writeByte(this.isAvailable ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads values back in the exact order writeToParcel wrote them; changing either side alone
     * shifts every later field.
     */
    protected Member(Parcel in) {
        this.agentkey = in.readString();
        this.mlsorgid = in.readString();
        this.firstname = in.readString();
        this.lastname = in.readString();
        this.agentwebsite = in.readString();
        this.mlsPlantinum = in.readString();
        this.officekey = in.readString();
        this.officename = in.readString();
        this.officewebsite = in.readString();
        this.officelogo = in.readString();
        this.officestreetname = in.readString();
        this.officecity = in.readString();
        this.officestate = in.readString();
        this.isAvailable = in.readByte() != 0;
    }

    /**
     * Android finds this field by name to recreate Member objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<Member> CREATOR = new Parcelable.Creator<Member>() {
        @Override
        public Member createFromParcel(Parcel source) {
            return new Member(source);
        }

        @Override
        public Member[] newArray(int size) {
            return new Member[size];
        }
    };
}
