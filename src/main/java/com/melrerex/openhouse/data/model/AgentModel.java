/*
 * Carries one agent's profile, office details and open-house invitation state, filled by Gson from
 * JSON and passed between Android components as a Parcelable. Every value except openhouse_invited
 * and isAvailable is kept as a String, including numeric-looking ones such as member_number and
 * send_date. writeToParcel and the Parcel constructor form a positional pair: both walk the same
 * 29 fields in the same order, so any change to the field list must be made in both at the same
 * position.
 */
package com.melrerex.openhouse.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class AgentModel implements Parcelable {

    @Expose
    @SerializedName("openhouse_status")
    public String openhouseStatus;
    @Expose
    @SerializedName("send_date")
    public String sendDate;
    @Expose
    @SerializedName("claimdate")
    public String claimdate;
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
     * The JSON key is literally trim(officewebsite), parentheses included, so the incoming key
     * must match that text exactly for Gson to fill this field.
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
    public int openhouse_invited;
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
     * Gson reads this from a JSON boolean; the Parcel stores it as one byte.
     */
    @Expose
    @SerializedName("isAvailable")
    public boolean isAvailable;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.openhouseStatus);
        dest.writeString(this.sendDate);
        dest.writeString(this.claimdate);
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
        // The only int in the parcel, written between officecity and officestate; the constructor
        // reads it with readInt at that same position.
        dest.writeInt(this.openhouse_invited);
        dest.writeString(this.officestate);
        dest.writeString(this.answers);
        dest.writeString(this.cerCompsurveynum);
        // Encodes true as 1 and false as 0, since a boolean is written here as a byte.
        dest.writeByte(this.isAvailable ? (byte) 1 : (byte) 0);
    }

    /**
     * No-argument constructor for code that builds a model by hand; all fields start null, 0 or
     * false.
     */
    public AgentModel() {
    }

    /**
     * Mirrors writeToParcel field by field; a mismatch in order or type makes every following read
     * return the wrong value.
     */
    protected AgentModel(Parcel in) {
        this.openhouseStatus = in.readString();
        this.sendDate = in.readString();
        this.claimdate = in.readString();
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
        this.openhouse_invited = in.readInt();
        this.officestate = in.readString();
        this.answers = in.readString();
        this.cerCompsurveynum = in.readString();
        // Any nonzero byte reads back as true, so the 1 or 0 written above round-trips exactly.
        this.isAvailable = in.readByte() != 0;
    }

    /**
     * Android looks up this public static field by name to recreate instances, and arrays through
     * newArray.
     */
    public static final Creator<AgentModel> CREATOR = new Creator<AgentModel>() {
        @Override
        public AgentModel createFromParcel(Parcel source) {
            return new AgentModel(source);
        }

        @Override
        public AgentModel[] newArray(int size) {
            return new AgentModel[size];
        }
    };
}
