package app.permissions;

/**
 * Where the APM reads permissions from.
 */
public interface PermissionsSource {
}
