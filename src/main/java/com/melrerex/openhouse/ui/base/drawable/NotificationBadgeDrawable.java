package com.melrerex.openhouse.ui.base.drawable;

import android.content.Context;

import app.badge.BadgeDrawable2;

/**
 * The notifications icon with the unread count on it.
 */
public class NotificationBadgeDrawable extends BadgeDrawable2 {

    /**
     * Adds nothing to BadgeDrawable2 but its own type.
     */
    public NotificationBadgeDrawable(Context context) {
        super(context);
    }
}
