/*
 * Models one listing summary as Gson reads it from JSON: address, price, bed and bath counts,
 * status, broker and agent details, and a gps list. The listing can travel through a Parcel. Apart
 * from gps, every value is a String, so numeric-looking fields such as price, sqft or dom keep the
 * exact text the server sent. writeToParcel and the Parcel constructor mirror each other field for
 * field. CREATOR rebuilds instances from that stream, one call per listing.
 */
package com.melrerex.openhouse.data.model;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OpenHouseListing implements Parcelable {
    @SerializedName("id")
    public String id;
    @SerializedName("mlsnum")
    public String mlsnum;
    @SerializedName("regionid")
    public String regionid;
    @SerializedName("address")
    public String address;
    @SerializedName("city")
    public String city;
    @SerializedName("state")
    public String state;
    @SerializedName("zip")
    public String zip;
    @SerializedName("dom")
    public String dom;
    @SerializedName("cdom")
    public String cdom;
    @SerializedName("price")
    public String price;
    @SerializedName("price_label")
    public String priceLabel;
    @SerializedName("photo")
    public String photo;
    @SerializedName("fullbath")
    public String fullbath;
    @SerializedName("halfbath")
    public String halfbath;
    @SerializedName("bookmarked")
    public String bookmarked;
    @SerializedName("bed")
    public String bed;
    @SerializedName("bath")
    public String bath;
    @SerializedName("propertytype")
    public String propertytype;
    @SerializedName("hasopenhouse")
    public String hasopenhouse;
    @SerializedName("pricereduced")
    public String pricereduced;
    @SerializedName("sqft")
    public String sqft;
    @SerializedName("status")
    public String status;
    @SerializedName("status_text")
    public String statusText;
    @SerializedName("expire")
    public String expire;
    @SerializedName("broker")
    public String broker;
    @SerializedName("agent")
    public String agent;
    @SerializedName("agentlistid")
    public String agentlistid;
    @SerializedName("agentphoto")
    public String agentphoto;
    /**
     * Null unless the JSON supplies a gps array, which Gson fills with Float values in array
     * order.
     */
    @SerializedName("gps")
    public List<Float> gps = null;
    @SerializedName("type")
    public String type;

    /**
     * Writes each String field in declaration order, from id through agentphoto and then type. The
     * Parcel constructor must read this same order, because Parcel values are positional and carry
     * no names.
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
     * Rebuilds a listing by reading the same String sequence that writeToParcel produced. If one
     * read is dropped or reordered, every later field receives its neighbour's value. For example,
     * swapping the bed and bath reads would silently exchange those two counts.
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

    /**
     * Used by readParcelable and createTypedArrayList to rebuild listings. newArray only allocates
     * an array of the given size, with every slot null.
     */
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
