package app.permissions;

/**
 * Where the APM reads permissions from.
 */
public final class PermissionsSourceImpl implements PermissionsSource {
}
