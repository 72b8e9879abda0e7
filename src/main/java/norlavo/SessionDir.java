/*
 * Describes the on-disk layout of one session: the directory parent/sessionId and the fixed-name
 * files inside it, which are logs.txt, logs-cp.txt, screenshots-cp.zip and the screenshots
 * subdirectory. Each getter only builds a path object from the stored values and does no file I/O,
 * so nothing has to exist beforehand.
 */
package norlavo;

import app.fileops.DirectoryFile;
import com.instabug.library.Directory;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public final class SessionDir implements Directory
{
    private final String sessionId;
    private final File parent;
    
    public SessionDir(String sessionId, File parent) {
        super();
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        Intrinsics.checkNotNullParameter(parent, "parent");
        this.sessionId = sessionId;
        this.parent = parent;
    }
    
    @Override
    public File getDirectory() {
        return new File(this.parent, this.sessionId);
    }
    
    public final File getLogsCpFile() {
        return new File(this.getDirectory(), "logs-cp.txt");
    }
    
    public final File getLogsFile() {
        return new File(this.getDirectory(), "logs.txt");
    }
    
    public final DirectoryFile getScreenshotsDir() {
        return new DirectoryFile(this.getDirectory(), "screenshots");
    }
    
    public final File getScreenshotsZipFile() {
        return new File(this.getDirectory(), "screenshots-cp.zip");
    }
    
    /**
     * Delegates to the Directory interface's default cleanup, passing this instance.
     */
    public void cleanUp() {
        Directory.Defaults.cleanUp(this);
    }
    
    public final String getSessionId() {
        return this.sessionId;
    }
}
