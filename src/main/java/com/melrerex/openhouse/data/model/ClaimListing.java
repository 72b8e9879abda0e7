/*
 * Gson target for one listing entry in a claim open-house response; unlike several sibling models
 * it is not Parcelable.
 */
package com.melrerex.openhouse.data.model;

import com.google.gson.annotations.SerializedName;

public class ClaimListing {

    @SerializedName("listingid")
    public String listingid;
    @SerializedName("inputdate")
    public String inputdate;
    @SerializedName("type")
    public String type;
    @SerializedName("fromdate")
    public String fromdate;
    @SerializedName("todate")
    public String todate;
    @SerializedName("oid")
    public String oid;
    /**
     * Declared as Object, so Gson fills it with whatever JSON shape arrives: a string, number,
     * boolean, map or list.
     */
    @SerializedName("description")
    public Object description;
    @SerializedName("refreshments")
    public String refreshments;
    @SerializedName("uidmls")
    public String uidmls;
    @SerializedName("requested")
    public int requested;
    @SerializedName("invite_status")
    public String invite_status;
}
