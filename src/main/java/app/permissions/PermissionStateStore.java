/*
 * Marks the type of the permissions' state store, which declares no methods.
 */
package app.permissions;

public interface PermissionStateStore {
}
