package com.melrerex.openhouse.data.model;

import C2.a_2;
import C2.c_2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data for one notification, made of ten string fields that are all optional.
 */
public class Payload implements Parcelable {

    @a_2
    @c_2("agent_name")
    public String agent_name;

    @a_2
    @c_2("type")
    public String type;

    @a_2
    @c_2("message")
    public String message;

    @a_2
    @c_2("alert")
    public String alert;

    @a_2
    @c_2("mlsnum")
    public String mlsnum;

    @a_2
    @c_2("inviteid")
    public String inviteid;

    @a_2
    @c_2("openhouseid")
    public String openhouseid;

    @a_2
    @c_2("photo")
    public String photo;

    @a_2
    @c_2("sound")
    public String sound;

    @a_2
    @c_2("listingid")
    public String listingid;

    /**
     * Kept so that an instance can be created with no arguments.
     */
    public Payload() {
    }

    /**
     * The string order here, from agent_name through listingid, is the order the Parcel
     * constructor reads them in.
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
     * Reads the fields back in the order they were written. Each one may be null.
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
