/*
 * Joins LifecycleComponent and FileOperationExecutor into the type the hub controller manages.
 */
package app.hub.logs;

import app.fileops.FileOperationExecutor;

public interface Store extends LifecycleComponent, FileOperationExecutor {
}
