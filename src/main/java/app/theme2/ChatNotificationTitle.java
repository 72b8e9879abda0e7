package app.theme2;

import android.content.Context;

import com.instabug.library.R;
import com.instabug.library.SdkAppContext;
import com.instabug.library.CustomTexts;

import app.config2.AppInfo;
import app.config2.StringResolver;

/**
 * A utility class to get the title used for chat notifications
 */
public abstract class ChatNotificationTitle {

    /**
     * Get the title string for chat notifications
     *
     * @return The notification title
     */
    public static String getNotificationTitle() {
        // Without a context the default is empty, so the resolved override or an empty title is
        // returned.
        Context context = SdkAppContext.getApplicationContext();
        String defaultTitle = "";
        if (context != null) {
            defaultTitle = String.format(
                    context.getString(R.string.instabug_str_notification_title),
                    new AppInfo(context).getLabel()
            );
        }
        // A team-name string configured under this key takes precedence over the formatted
        // default.
        return StringResolver.resolveStringOrDefault(
                CustomTexts.Key.CHATS_TEAM_STRING_NAME,
                defaultTitle
        );
    }
}
