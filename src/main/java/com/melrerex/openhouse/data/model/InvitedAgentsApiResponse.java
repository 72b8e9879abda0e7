/*
 * Gson target for invited agents: a status, a total kept as a string, and Member entries that stay
 * null if omitted.
 */
package com.melrerex.openhouse.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InvitedAgentsApiResponse {

    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("total")
    @Expose
    public String total;
    @SerializedName("members")
    @Expose
    public List<Member> members = null;

}
