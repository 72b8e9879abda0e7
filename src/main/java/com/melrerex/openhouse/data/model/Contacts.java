/*
 * Gson target for one visitor contact, with every field kept as a raw string.
 */
package com.melrerex.openhouse.data.model;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.StringUtils;

public class Contacts {

    @SerializedName("name")
    public String name;
    @SerializedName("phone")
    public String phone;
    @SerializedName("email")
    public String email;
    @SerializedName("work_with_agent")
    public String worksWithAgent;
    @SerializedName("user_review")
    public String userReview;
    @SerializedName("entrydate")
    public String entrydate;

    /**
     * Compares the work_with_agent flag with "1" through StringUtils.equals.
     */
    public boolean hasAgent() {
        // Only the exact text "1" counts: null, "0", " 1" or "true" all give false, and a null
        // field never throws here.
        return StringUtils.equals(worksWithAgent, "1");
    }
}
