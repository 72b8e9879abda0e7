package app.crash3;

import com.instabug.library.ReproScreenshotsDirectory;
import com.instabug.library.model.State;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;

/** Finds a report's files among the repro screenshots' directories: the one named by the state's report id. */
public final class CrashStateFiles {
    private CrashStateFiles() {
    }

    public static File findStateFile(ReproScreenshotsDirectory reproScreenshotsDir, State state) throws InterruptedException, ExecutionException {
        String id = state.getReportId();
        // Only a directory whose name is exactly the report id counts; with none, or a null id,
        // the result is null.
        for (File dir : (List<File>) reproScreenshotsDir.getAllDirectories()) {
            if (dir.getName().equals(id)) {
                return dir;
            }
        }
        return null;
    }
}
