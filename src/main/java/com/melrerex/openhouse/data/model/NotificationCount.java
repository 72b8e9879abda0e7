/*
 * Gson target for a single new-notification count, kept as a string rather than a number.
 */
package com.melrerex.openhouse.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationCount {

    @SerializedName("new_notification_count")
    @Expose
    public String newNotificationCount;

}
