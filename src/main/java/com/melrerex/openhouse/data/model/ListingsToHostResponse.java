/*
 * Gson target holding a total, a region id, start and stop values parsed as ints, and a list of
 * OpenHouseListing entries.
 */
package com.melrerex.openhouse.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListingsToHostResponse {

    @SerializedName("total")
    public int total;
    @SerializedName("regionid")
    public int regionId;
    @SerializedName("start")
    public int start;
    @SerializedName("stop")
    public int stop;
    @SerializedName("listings")
    public List<OpenHouseListing> listings;
}
