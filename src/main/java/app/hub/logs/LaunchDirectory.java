/*
 * Represents one launch's folder inside the hub directory, named by its launch id. The log
 * subdirectory getters build a new DirectoryFile object on each call and do not create anything on
 * disk.
 */
package app.hub.logs;

import kotlin.jvm.internal.Intrinsics;
import app.fileops.DirectoryFile;

public final class LaunchDirectory extends DirectoryFile {
    private final String launchId;

    public LaunchDirectory(HubDirectory parent, String launchId) {
        super(parent, launchId);
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(launchId, "launchId");
        this.launchId = launchId;
    }

    public final DirectoryFile getIbgLogsDirectory() {
        return new DirectoryFile(this, "ibg-logs");
    }

    public final DirectoryFile getNetworkLogsDirectory() {
        return new DirectoryFile(this, "network-logs");
    }
}
