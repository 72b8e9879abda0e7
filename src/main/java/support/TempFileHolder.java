/*
 * Process-wide singleton holding one optional File. getFileUri converts that file into a
 * file-scheme Uri and returns null while no file is held, as after clearFile.
 */
package support;

import android.net.Uri;

import java.io.File;

public class TempFileHolder {
    private static final TempFileHolder instance = new TempFileHolder();
    private File file;

    public static TempFileHolder getInstance() {
        return instance;
    }

    public void clearFile() {
        this.file = null;
    }

    public Uri getFileUri() {
        File file = this.file;
        if (file != null) {
            return Uri.fromFile(file);
        }
        return null;
    }
}
