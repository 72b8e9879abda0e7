/*
 * Gson target for an agent search reply: a status, a total kept as a String, and the list of
 * Member results.
 */
package com.melrerex.openhouse.data.model.agentsearch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MemberRequest {

    @Expose
    @SerializedName("status")
    public String status;
    @Expose
    @SerializedName("total")
    public String total;
    @Expose
    @SerializedName("members")
    public List<Member> members = null;
}
