package com.melrerex.openhouse.data.model;

import C2.c_2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Flat listing summary. Every numeric value, such as price or sqft, is kept as a String exactly as
 * it arrives.
 */
public class OpenHouseListing implements Parcelable {
    @c_2("id")
    public String id;
    @c_2("mlsnum")
    public String mlsnum;
    @c_2("regionid")
    public String regionid;
    @c_2("address")
    public String address;
    @c_2("city")
    public String city;
    @c_2("state")
    public String state;
    @c_2("zip")
    public String zip;
    @c_2("dom")
    public String dom;
    @c_2("cdom")
    public String cdom;
    @c_2("price")
    public String price;
    @c_2("price_label")
    public String priceLabel;
    @c_2("photo")
    public String photo;
    @c_2("fullbath")
    public String fullbath;
    @c_2("halfbath")
    public String halfbath;
    @c_2("bookmarked")
    public String bookmarked;
    @c_2("bed")
    public String bed;
    @c_2("bath")
    public String bath;
    @c_2("propertytype")
    public String propertytype;
    @c_2("hasopenhouse")
    public String hasopenhouse;
    @c_2("pricereduced")
    public String pricereduced;
    @c_2("sqft")
    public String sqft;
    @c_2("status")
    public String status;
    @c_2("status_text")
    public String statusText;
    @c_2("expire")
    public String expire;
    @c_2("broker")
    public String broker;
    @c_2("agent")
    public String agent;
    @c_2("agentlistid")
    public String agentlistid;
    @c_2("agentphoto")
    public String agentphoto;
    @c_2("gps")
    public List<Float> gps = null;
    @c_2("type")
    public String type;

    /**
     * Writes 29 strings. The order has to match the Parcel constructor exactly, and gps is not one
     * of them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(mlsnum);
        dest.writeString(regionid);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(zip);
        dest.writeString(dom);
        dest.writeString(cdom);
        dest.writeString(price);
        dest.writeString(priceLabel);
        dest.writeString(photo);
        dest.writeString(fullbath);
        dest.writeString(halfbath);
        dest.writeString(bookmarked);
        dest.writeString(bed);
        dest.writeString(bath);
        dest.writeString(propertytype);
        dest.writeString(hasopenhouse);
        dest.writeString(pricereduced);
        dest.writeString(sqft);
        dest.writeString(status);
        dest.writeString(statusText);
        dest.writeString(expire);
        dest.writeString(broker);
        dest.writeString(agent);
        dest.writeString(agentlistid);
        dest.writeString(agentphoto);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them. Adding a field means adding it
     * at the same position in both methods.
     */
    protected OpenHouseListing(Parcel in) {
        id = in.readString();
        mlsnum = in.readString();
        regionid = in.readString();
        address = in.readString();
        city = in.readString();
        state = in.readString();
        zip = in.readString();
        dom = in.readString();
        cdom = in.readString();
        price = in.readString();
        priceLabel = in.readString();
        photo = in.readString();
        fullbath = in.readString();
        halfbath = in.readString();
        bookmarked = in.readString();
        bed = in.readString();
        bath = in.readString();
        propertytype = in.readString();
        hasopenhouse = in.readString();
        pricereduced = in.readString();
        sqft = in.readString();
        status = in.readString();
        statusText = in.readString();
        expire = in.readString();
        broker = in.readString();
        agent = in.readString();
        agentlistid = in.readString();
        agentphoto = in.readString();
        type = in.readString();
    }

    public static final Creator<OpenHouseListing> CREATOR = new Creator<OpenHouseListing>() {
        @Override
        public OpenHouseListing createFromParcel(Parcel in) {
            return new OpenHouseListing(in);
        }

        @Override
        public OpenHouseListing[] newArray(int size) {
            return new OpenHouseListing[size];
        }
    };
}
