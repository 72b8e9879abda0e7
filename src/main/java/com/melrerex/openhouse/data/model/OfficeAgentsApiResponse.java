/*
 * Gson target for an office's agents: a status, a string total, and AgentModel entries read from
 * the members key, null if omitted.
 */
package com.melrerex.openhouse.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OfficeAgentsApiResponse {

    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("total")
    @Expose
    public String total;
    @SerializedName("members")
    @Expose
    public List<AgentModel> agentModels = null;

}
