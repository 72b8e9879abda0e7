/*
 * Gson target for one invitation's listing: address parts, a photo, and nested owner and
 * open-house objects.
 */
package com.melrerex.openhouse.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InviteDetailApiResponse {

    @SerializedName("listingid")
    @Expose
    public String listingid;
    @SerializedName("fullstreetaddress")
    @Expose
    public String fullstreetaddress;
    @SerializedName("city")
    @Expose
    public String city;
    @SerializedName("state")
    @Expose
    public String state;
    @SerializedName("zip")
    @Expose
    public String zip;
    @SerializedName("photo")
    @Expose
    public String photo;
    @SerializedName("owner_detail")
    @Expose
    public OwnerDetail ownerDetail;
    /**
     * Despite the plural key, this maps to a single OpenHouse, so the JSON value must be an
     * object, not an array.
     */
    @SerializedName("openhouses")
    @Expose
    public OpenHouse openhouses;

}
