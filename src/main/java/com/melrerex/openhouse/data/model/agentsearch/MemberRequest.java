package com.melrerex.openhouse.data.model.agentsearch;

import json.Exposed;
import json.SerializedName;

import java.util.List;

/**
 * Agent search response; total is a String here, unlike the long total in VisitorResponse.
 */
public class MemberRequest {

    @Exposed
    @SerializedName("status")
    public String status;
    @Exposed
    @SerializedName("total")
    public String total;
    @Exposed
    @SerializedName("members")
    public List<Member> members = null;
}
