/*
 * Overwrites a file that a selector picks inside the given directory with the UTF-8 text of a
 * fixed JSONObject. The file is written only if it already exists, so no file is created here.
 * Failures are caught, wrapped as a failed result and logged, and writeJson returns nothing.
 */
package app.fileops;

import kotlin.Unit;
import kotlin.ResultKt;
import inline.KotlinResult;
import util.FileUtilsKt;
import util.Logger;
import util.ResultLoggingKt;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

public final class JsonFileWriter implements Operation {

    private final FileSelector2 fileSelector;
    private final JSONObject json;

    public JsonFileWriter(FileSelector2 fileSelector, JSONObject json) {
        this.fileSelector = fileSelector;
        this.json = json;
    }

    public void writeJson(DirectoryFile input) {
        Object result;
        try {
            Logger.debug("[File Op] Writing JSON to file in parent directory " + input, null, 1, null);
            Object written = null;
            File selected = (File) fileSelector.invoke(input);
            if (selected != null) { // Selector returned a file
                Logger.info("[File Op] Selected " + selected + " for operations", null, 1, null);
                File existing = FileUtilsKt.ifExists(selected);
                if (existing != null) { // File still exists
                    // Without append mode, opening the stream truncates the existing contents
                    // before the write.
                    try (FileOutputStream outputStream = new FileOutputStream(existing)) {
                        byte[] bytes = json.toString().getBytes(kotlin.text.Charsets.UTF_8);
                        // A non-null written marks that the file was found and opened; the bytes
                        // serve only as that marker.
                        written = bytes;
                        outputStream.write(bytes);
                        outputStream.flush();
                    }
                }
            }
            // Reached when the selector returned null or the selected file no longer exists.
            if (written == null) {
                Logger.debug("[File Op] Selected file doesn't exist", null, 1, null);
                written = Unit.INSTANCE;
            }
            result = KotlinResult.wrap(written);
        } catch (Throwable e) {
            result = KotlinResult.wrap(ResultKt.createFailure(e));
        }
        ResultLoggingKt.logFailure$default(result,
                Logger.errorHandler("[File Op] Error while overwriting file."), false, null, 6, null);
    }

    @Override
    public Object invoke(Object o) {
        writeJson((DirectoryFile) o);
        return Unit.INSTANCE;
    }
}
