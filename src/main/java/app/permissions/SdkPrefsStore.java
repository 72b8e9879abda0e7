package app.permissions;

/**
 * The permissions' state the APM keeps.
 */
public final class SdkPrefsStore {
}
