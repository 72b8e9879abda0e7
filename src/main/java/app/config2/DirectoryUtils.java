package app.config2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** Directory helpers of the reporting screens. */
public abstract class DirectoryUtils {

    /** The directory's files; none when it doesn't exist. */
    public static ArrayList<File> listFiles(File directory) {
        // listFiles gives null when the path is not a directory or can't be read; that becomes an
        // empty list.
        File[] files = directory.listFiles();
        return files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
    }
}
