package app.config2;

import android.net.Uri;

import java.io.File;

/** File path helpers of the reporting screens. */
public abstract class FileUtils {

    /** Where the file's name ends: its extension's dot, or the path's end. */
    public static int getNameEndIndex(String path) {
        int dot = path.lastIndexOf('.');
        // A dot before the last separator belongs to a directory: "a.b/c" ends at 5, while "a/b.c"
        // ends at 3.
        return dot > path.lastIndexOf(File.separatorChar) ? dot : path.length();
    }

    public static String toFileUri(String path) {
        return Uri.fromFile(new File(path)).toString();
    }
}
