package app.user;

import app.config.SdkFacade;

/**
 * The app's user as the SDK knows them: an email when one was given; the SDK keeps no user name.
 */
public final class UserInfo {
    private UserInfo() {
    }

    public static String getUserName() {
        // Always null, so callers must cope with a missing name.
        return null;
    }

    public static String getUserEmail() {
        return SdkFacade.getInstance().getUserEmail();
    }
}
