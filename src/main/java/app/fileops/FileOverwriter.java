package app.fileops;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

import Hc.b_2;
import Kc.n_2;
import kotlin.text.d_2;
import util.FileUtilsKt;
import util.Logger;
import util.ResultLoggingKt;
import xc.l_2;
import xc.m_2;
import xc.s_2;

/**
 * Replaces the contents of an existing selected file with the provider's JSON.
 */
public final class FileOverwriter implements Operation {
    private final JsonProvider cacheable;
    private final FileSelector fileSelector;

    public FileOverwriter(FileSelector fileSelector, JsonProvider cacheable) {
        n_2.f(fileSelector, "fileSelector");
        n_2.f(cacheable, "cacheable");
        this.fileSelector = fileSelector;
        this.cacheable = cacheable;
    }

    /**
     * Never creates files: a missing file is skipped. Opening the stream truncates the file even
     * when the provider then returns null, which leaves the file empty.
     */
    public void overwriteFile(DirectoryFile input) {
        n_2.f(input, "input");
        Object result;
        try {
            Logger.debug("[File Op] Overwriting file in parent directory " + input, null, 1, null);
            Object written = null;
            File file = (File) fileSelector.invoke(input);
            if (file != null) {
                Logger.info("[File Op] Selected " + file + " for operations", null, 1, null);
                File existing = FileUtilsKt.ifExists(file);
                if (existing != null) {
                    FileOutputStream stream = new FileOutputStream(existing);
                    try {
                        JSONObject onShow = cacheable.onShow();
                        if (onShow != null) {
                            String jsonText = onShow.toString();
                            if (jsonText != null) {
                                n_2.e(jsonText, "toString()");
                                // Encodes with the charset given by d_2.b.
                                byte[] bytes = jsonText.getBytes(d_2.b);
                                n_2.e(bytes, "this as java.lang.String).getBytes(charset)");
                                written = bytes;
                                stream.write(bytes);
                            }
                        }
                    } catch (Throwable th) {
                        // Closes the stream with the pending error attached, then rethrows it to
                        // the outer catch.
                        b_2.a(stream, th);
                        throw th;
                    }
                    // Normal close once the write succeeds.
                    b_2.a(stream, null);
                }
            }
            // Also reached when there is no JSON content to write
            if (written == null) {
                Logger.debug("[File Op] Selected file doesn't exist", null, 1, null);
                written = s_2.a;
            }
            result = l_2.b(written);
        } catch (Throwable th3) {
            result = l_2.b(m_2.a(th3));
        }
        ResultLoggingKt.logOnFailure(result, Logger.errorHandler("[File Op] Error while overwriting file."), false, null, 6, null);
    }

    @Override // app.fileops.Operation
    public Object invoke(Object directoryFile) {
        overwriteFile((DirectoryFile) directoryFile);
        return s_2.a;
    }
}
