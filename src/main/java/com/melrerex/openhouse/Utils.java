package com.melrerex.openhouse;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Helpers shared by the app's screens.
 */
public final class Utils {

    private Utils() { }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
