/*
 * Derives a font size as a percentage of the window height, picking the percentage from the text
 * type, the tablet check and the orientation, then scaling it by the configuration's font scale.
 */
package survey;

import callbacks.TextType;

import android.app.Activity;

import common.OrientationUtils;
import app.config2.ScreenUtils;

import device.DeviceInfo;

public abstract class TextSizes {

    public static int getFontSize(final Activity activity, final TextType type) {
        final int heightFactor;
        switch (type) {

            // Secondary text on a tablet uses 80 in either orientation.
            case SECONDARY:
                if (DeviceInfo.isTablet(activity)) {
                    heightFactor = 80;
                } else if (OrientationUtils.isLandscape(activity)) {
                    heightFactor = 95;
                } else {
                    heightFactor = 88;
                }
                break;

            case PRIMARY:
                if (DeviceInfo.isTablet(activity)) {
                    if (OrientationUtils.isLandscape(activity)) {
                        heightFactor = 60;
                    } else
                        heightFactor = 45;
                } else {
                    if (OrientationUtils.isLandscape(activity)) {
                        heightFactor = 75;
                    } else
                        heightFactor = 52;
                }
                break;

            // Any TextType other than PRIMARY and SECONDARY lands here.
            default:
                if (OrientationUtils.isLandscape(activity)) {
                    if (DeviceInfo.isTablet(activity)) {
                        heightFactor = 40;
                    } else
                        heightFactor = 45;
                } else {
                    if (DeviceInfo.isTablet(activity)) {
                        heightFactor = 25;
                    } else
                        heightFactor = 38;
                }
                break;
        }

        final int windowHeight = ScreenUtils.getWindowHeight(activity);

        // Integer division runs before the float fontScale multiply, and the cast truncates:
        // height 1920 with the PRIMARY phone portrait factor 52 gives 1920*52/100 = 998, and
        // fontScale 1.15 gives 1147.7, returned as 1147.
        return (int) ((windowHeight * heightFactor) / (100) * activity.getResources().getConfiguration().fontScale);
    }
}
