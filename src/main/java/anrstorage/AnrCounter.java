/*
 * Stores ANR reports as JSON files in an "anrs" folder of the SDK cache directory and gives them
 * back for sending. insert writes one file per report, files lists the ".json" files in name
 * order, getCount counts that list, and read parses one file back. All of these except read are
 * synchronized on the class, so a write and a listing never interleave. Without an application
 * context, directory gives null, so nothing is stored and nothing is listed.
 */
package anrstorage;

import android.content.Context;

import app.anr3.AnrReport;
import app.config2.InstabugLog;
import app.storage.CacheDirectoryProvider;

import com.instabug.library.ContextHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stored ANRs, kept until sent: one JSON file each (the body it is sent with) in the SDK's
 * cache, under "anrs", named by the ANR's id.
 */
public final class AnrCounter {
    private AnrCounter() {
    }

    private static File directory() {
        Context context = ContextHolder.getApplicationContext();
        // Null means no storage yet; every caller checks for it.
        return context == null ? null : new File(CacheDirectoryProvider.getCacheDirectory(context), "anrs");
    }

    public static synchronized void insert(AnrReport anr) {
        File dir = directory();
        // The folder is created on the first insert; if that fails, the report is dropped without
        // logging.
        if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
            return;
        }
        // The id names the file, so a second report with the same id overwrites the first one's
        // file.
        try (OutputStream out = new FileOutputStream(new File(dir, anr.getId() + ".json"))) {
            out.write(anr.toJson().toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            InstabugLog.error("IBG-CR", "Couldn't store the ANR", e);
        }
    }

    public static synchronized int getCount() {
        return files().size();
    }

    /** The stored ANRs' files, oldest first. */
    public static synchronized List<File> files() {
        File dir = directory();
        File[] files = dir == null ? null : dir.listFiles((d, name) -> name.endsWith(".json"));
        List<File> list = files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
        // With names of equal length, text order is numeric order: "1000.json" sorts before
        // "1001.json".
        list.sort((a, b) -> a.getName().compareTo(b.getName()));
        return list;
    }

    /**
     * Not synchronized: the file may have been deleted since it was listed, and then this throws
     * IOException.
     */
    public static JSONObject read(File file) throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }
}
