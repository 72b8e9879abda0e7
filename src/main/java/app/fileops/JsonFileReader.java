/*
 * Reads newline-delimited JSON from a file that a selector picks inside the given directory, adds
 * each line to a JsonSink as a JSONObject and returns the sink's data. A missing or unselected
 * file is logged but is not an error. Any throwable is caught and logged, and the data the sink
 * held before reading is returned instead.
 */
package app.fileops;

import kotlin.Unit;
import kotlin.ResultKt;
import inline.KotlinResult;
import util.FileUtilsKt;
import util.Logger;
import util.ResultLoggingKt;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public final class JsonFileReader implements Operation {

    private final FileSelector2 fileSelector;
    private final JsonSink aggregator;

    public JsonFileReader(FileSelector2 fileSelector, JsonSink aggregator) {
        this.fileSelector = fileSelector;
        this.aggregator = aggregator;
    }

    public Object readJson(DirectoryFile input) {
        // Value returned when reading fails
        Object defaultValue = aggregator.getData();
        Object result;
        try {
            Logger.debug("[File Op] Reading JSON from file in parent directory " + input, null, 1, null);
            Unit done = null;
            File selected = (File) fileSelector.invoke(input);
            if (selected != null) { // Selector returned a file
                Logger.info("[File Op] Selected " + selected + " for operations", null, 1, null);
                File existing = FileUtilsKt.ifExists(selected);
                if (existing != null) { // File still exists
                    // try-with-resources closes the reader even when a line fails to parse, and
                    // the UTF-8 charset is set explicitly instead of the platform default.
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(existing), kotlin.text.Charsets.UTF_8))) {
                        String line = reader.readLine();
                        while (line != null) {
                            // Each line must be one complete JSON object: lines {"a":1} then
                            // {"b":2} give two add calls, while a blank or malformed line throws
                            // JSONException, skips every remaining line and triggers the fallback
                            // value.
                            aggregator.add(new JSONObject(line));
                            line = reader.readLine();
                        }
                    }
                    done = Unit.INSTANCE;
                }
            }
            // done stays null both when the selector yields null and when the selected file is
            // gone.
            if (done == null) Logger.debug("[File Op] Selected file for operations doesn't exist", null, 1, null);
            result = KotlinResult.wrap(aggregator.getData());
        } catch (Throwable e) {
            result = KotlinResult.wrap(ResultKt.createFailure(e));
        }
        return ResultLoggingKt.logFailureOr$default(result,
                defaultValue,
                Logger.errorHandler("[File Op] Error while Reading JSON from file"), false, null, 12, null);
    }

    @Override
    public Object invoke(Object o) {
        return readJson((DirectoryFile) o);
    }
}
