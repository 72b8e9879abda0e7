/*
 * Holds ten String fields that Gson reads from a payload object, covering agent name, type,
 * message, alert, listing, invite and open-house ids, photo and sound, and passes them on through
 * a Parcel in declaration order.
 */
package com.melrerex.openhouse.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class Payload implements Parcelable {

    @Expose
    @SerializedName("agent_name")
    public String agent_name;

    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("alert")
    public String alert;

    @Expose
    @SerializedName("mlsnum")
    public String mlsnum;

    @Expose
    @SerializedName("inviteid")
    public String inviteid;

    @Expose
    @SerializedName("openhouseid")
    public String openhouseid;

    @Expose
    @SerializedName("photo")
    public String photo;

    @Expose
    @SerializedName("sound")
    public String sound;

    @Expose
    @SerializedName("listingid")
    public String listingid;

    /**
     * Public no-argument constructor, so Gson and callers can create an empty payload whose fields
     * all start null.
     */
    public Payload() {
    }

    /**
     * Writes all ten fields from agent_name through listingid. The Parcel constructor reads them
     * in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(agent_name);
        dest.writeString(type);
        dest.writeString(message);
        dest.writeString(alert);
        dest.writeString(mlsnum);
        dest.writeString(inviteid);
        dest.writeString(openhouseid);
        dest.writeString(photo);
        dest.writeString(sound);
        dest.writeString(listingid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must mirror writeToParcel exactly. A new field needs a write and a read at the same position
     * in both.
     */
    protected Payload(Parcel in) {
        agent_name = in.readString();
        type = in.readString();
        message = in.readString();
        alert = in.readString();
        mlsnum = in.readString();
        inviteid = in.readString();
        openhouseid = in.readString();
        photo = in.readString();
        sound = in.readString();
        listingid = in.readString();
    }

    public static final Creator<Payload> CREATOR = new Creator<Payload>() {
        @Override
        public Payload createFromParcel(Parcel in) {
            return new Payload(in);
        }

        @Override
        public Payload[] newArray(int size) {
            return new Payload[size];
        }
    };
}
