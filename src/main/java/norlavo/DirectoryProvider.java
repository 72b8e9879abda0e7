package norlavo;

import java.io.File;
import java.util.concurrent.Future;

import app.fileops.Operation;

/**
 * Runs file operations on the replay's directories, one at a time.
 */
public interface DirectoryProvider {
    /** The root of every session's directory. */
    File getFilesDir();

    /** Runs the operation on the root of the sessions' directories. */
    Future submitWithDir(Operation operation);

    /** Runs the operation on the running session's directory. */
    Future submitWithCurrentDir(Operation operation);

    /** Runs the operation on the list of the other sessions' directories. */
    Future submitWithSessions(Operation operation);
}
