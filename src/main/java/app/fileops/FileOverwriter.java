/*
 * Replaces the contents of an existing file, chosen by a selector inside a parent directory, with
 * JSON text from a JsonProvider. The file is opened only when the selector returns a file and
 * ifExists returns non-null for it. The JSONObject from onShow is turned into a string, encoded as
 * UTF-8 and written, and the stream is closed on both the normal path and the exception path. Any
 * Throwable is caught, wrapped through createFailure and handed to logFailure. invoke returns
 * Unit.
 */
package app.fileops;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import util.FileUtilsKt;
import util.Logger;
import util.ResultLoggingKt;
import inline.KotlinResult;
import kotlin.ResultKt;
import kotlin.Unit;

public final class FileOverwriter implements Operation {
    private final JsonProvider cacheable;
    private final FileSelector2 fileSelector;

    public FileOverwriter(FileSelector2 fileSelector, JsonProvider cacheable) {
        Intrinsics.checkNotNullParameter(fileSelector, "fileSelector");
        Intrinsics.checkNotNullParameter(cacheable, "cacheable");
        this.fileSelector = fileSelector;
        this.cacheable = cacheable;
    }

    public void overwriteFile(DirectoryFile input) {
        Intrinsics.checkNotNullParameter(input, "input");
        Object result;
        try {
            Logger.debug("[File Op] Overwriting file in parent directory " + input, null, 1, null);
            Object written = null;
            File file = (File) fileSelector.invoke(input);
            if (file != null) {
                Logger.info("[File Op] Selected " + file + " for operations", null, 1, null);
                File existing = FileUtilsKt.ifExists(file);
                if (existing != null) {
                    // Opening a FileOutputStream this way truncates the file, so when onShow
                    // returns null the file is left empty rather than unchanged.
                    FileOutputStream stream = new FileOutputStream(existing);
                    try {
                        JSONObject onShow = cacheable.onShow();
                        if (onShow != null) {
                            String jsonText = onShow.toString();
                            if (jsonText != null) {
                                Intrinsics.checkNotNullExpressionValue(jsonText, "toString()");
                                // Encodes with the charset given by Charsets.UTF_8.
                                byte[] bytes = jsonText.getBytes(Charsets.UTF_8);
                                Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
                                // Recording the bytes marks that a write happened, so the no-file
                                // message below is skipped.
                                written = bytes;
                                stream.write(bytes);
                            }
                        }
                    } catch (Throwable th) {
                        // closeFinally closes the stream while keeping th as the primary
                        // exception; rethrowing hands it to the outer catch, which wraps it as a
                        // failure.
                        CloseableKt.closeFinally(stream, th);
                        throw th;
                    }
                    CloseableKt.closeFinally(stream, null);
                }
            }
            // Also reached when there is no JSON content to write
            if (written == null) {
                Logger.debug("[File Op] Selected file doesn't exist", null, 1, null);
                written = Unit.INSTANCE;
            }
            result = KotlinResult.b(written);
        } catch (Throwable th3) {
            result = KotlinResult.b(ResultKt.createFailure(th3));
        }
        ResultLoggingKt.logFailure$default(result, Logger.errorHandler("[File Op] Error while overwriting file."), false, null, 6, null);
    }

    @Override // app.fileops.Operation
    public Object invoke(Object directoryFile) {
        overwriteFile((DirectoryFile) directoryFile);
        return Unit.INSTANCE;
    }
}
