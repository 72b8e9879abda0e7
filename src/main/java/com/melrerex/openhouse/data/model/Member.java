/*
 * Describes one agent as an invitation member, combining profile, office details and invitation
 * state, filled by Gson from JSON and passed between Android components as a Parcelable. Unlike
 * AgentModel, send_date is a long, openhouse_invited is a mapped string, and three invite strings
 * follow isAvailable. writeToParcel and the Parcel constructor walk the same 32 fields in one
 * fixed order, so any field change must be made in both at the same position.
 */
package com.melrerex.openhouse.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class Member implements Parcelable {


    @Expose
    @SerializedName("openhouse_status")
    public String openhouseStatus;
    /**
     * Typed long, so Gson parses it as a number; it is parcelled with writeLong and read with
     * readLong as the second value.
     */
    @Expose
    @SerializedName("send_date")
    public long sendDate;
    @Expose
    @SerializedName("claimdate")
    public String claimdate;
    /**
     * Mapped here as a string and parcelled right after claimdate.
     */
    @Expose
    @SerializedName("openhouse_invited")
    public String openhouseInvited;
    @Expose
    @SerializedName("agentkey")
    public String agentkey;
    @Expose
    @SerializedName("member_number")
    public String memberNumber;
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
    @SerializedName("cer_rating")
    public String cerRating;
    @Expose
    @SerializedName("email")
    public String email;
    @Expose
    @SerializedName("agentwebsite")
    public String agentwebsite;
    @Expose
    @SerializedName("officekey")
    public String officekey;
    @Expose
    @SerializedName("office_number")
    public String officeNumber;
    @Expose
    @SerializedName("designation")
    public String designation;
    @Expose
    @SerializedName("leadcallphone")
    public String leadcallphone;
    @Expose
    @SerializedName("acceptphonefrom")
    public String acceptphonefrom;
    @Expose
    @SerializedName("acceptphoneto")
    public String acceptphoneto;
    @Expose
    @SerializedName("photourl")
    public String photourl;
    @Expose
    @SerializedName("officezip")
    public String officezip;
    @Expose
    @SerializedName("officename")
    public String officename;
    /**
     * The JSON key is literally trim(officewebsite), parentheses included, and must match exactly
     * for Gson to fill this field.
     */
    @Expose
    @SerializedName("trim(officewebsite)")
    public String trimOfficewebsite;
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
    @Expose
    @SerializedName("answers")
    public String answers;
    @Expose
    @SerializedName("cer_compsurveynum")
    public String cerCompsurveynum;
    /**
     * Read from a JSON boolean; parcelled as a single byte.
     */
    @Expose
    @SerializedName("isAvailable")
    public boolean isAvailable;
    @Expose
    @SerializedName("invite_type")
    public String invite_type;
    @Expose
    @SerializedName("invite_id")
    public String invite_id;

    @Expose
    @SerializedName("invite_status")
    public String invite_status;

    /**
     * No-argument constructor for building a Member in code; Gson also uses it, so unmapped fields
     * start null, 0 or false.
     */
    public Member() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.openhouseStatus);
        // Second value in the parcel; written with writeLong, so the constructor must read it with
        // readLong, not readString, or every later field shifts.
        dest.writeLong(this.sendDate);
        dest.writeString(this.claimdate);
        dest.writeString(this.openhouseInvited);
        dest.writeString(this.agentkey);
        dest.writeString(this.memberNumber);
        dest.writeString(this.mlsorgid);
        dest.writeString(this.firstname);
        dest.writeString(this.lastname);
        dest.writeString(this.cerRating);
        dest.writeString(this.email);
        dest.writeString(this.agentwebsite);
        dest.writeString(this.officekey);
        dest.writeString(this.officeNumber);
        dest.writeString(this.designation);
        dest.writeString(this.leadcallphone);
        dest.writeString(this.acceptphonefrom);
        dest.writeString(this.acceptphoneto);
        dest.writeString(this.photourl);
        dest.writeString(this.officezip);
        dest.writeString(this.officename);
        dest.writeString(this.trimOfficewebsite);
        dest.writeString(this.officelogo);
        dest.writeString(this.officestreetname);
        dest.writeString(this.officecity);
        dest.writeString(this.officestate);
        dest.writeString(this.answers);
        dest.writeString(this.cerCompsurveynum);
        // True is written as 1 and false as 0; the three invite strings come after this byte.
        dest.writeByte(this.isAvailable ? (byte) 1 : (byte) 0);
        dest.writeString(this.invite_type);
        dest.writeString(this.invite_id);
        dest.writeString(this.invite_status);
    }

    /**
     * Reads back every field in writeToParcel's exact order and types; reading one value with the
     * wrong type or position shifts all later values.
     */
    protected Member(Parcel in) {
        this.openhouseStatus = in.readString();
        this.sendDate = in.readLong();
        this.claimdate = in.readString();
        this.openhouseInvited = in.readString();
        this.agentkey = in.readString();
        this.memberNumber = in.readString();
        this.mlsorgid = in.readString();
        this.firstname = in.readString();
        this.lastname = in.readString();
        this.cerRating = in.readString();
        this.email = in.readString();
        this.agentwebsite = in.readString();
        this.officekey = in.readString();
        this.officeNumber = in.readString();
        this.designation = in.readString();
        this.leadcallphone = in.readString();
        this.acceptphonefrom = in.readString();
        this.acceptphoneto = in.readString();
        this.photourl = in.readString();
        this.officezip = in.readString();
        this.officename = in.readString();
        this.trimOfficewebsite = in.readString();
        this.officelogo = in.readString();
        this.officestreetname = in.readString();
        this.officecity = in.readString();
        this.officestate = in.readString();
        this.answers = in.readString();
        this.cerCompsurveynum = in.readString();
        // Any nonzero byte reads back as true.
        this.isAvailable = in.readByte() != 0;
        this.invite_type = in.readString();
        this.invite_id = in.readString();
        // Last value written, so it is also the last read; new fields can be appended after it on
        // both sides.
        this.invite_status = in.readString();
    }

    /**
     * Android finds this public static field by name to rebuild Member objects and arrays from a
     * Parcel.
     */
    public static final Creator<Member> CREATOR = new Creator<Member>() {
        @Override
        public Member createFromParcel(Parcel source) {
            return new Member(source);
        }

        @Override
        public Member[] newArray(int size) {
            return new Member[size];
        }
    };

    /**
     * Returns 0: no field holds a file descriptor, so no special-content flag is set.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
