/*
 * Gson target holding a status and a ClaimListing list, which stays null when the JSON omits
 * listings.
 */
package com.melrerex.openhouse.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClaimOpenHouseDetailResponse {

    @SerializedName("status")
    public String status;
    @SerializedName("listings")
    public List<ClaimListing> listings = null;

}
