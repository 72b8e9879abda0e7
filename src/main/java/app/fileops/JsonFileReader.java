package app.fileops;

import core.EmptyResult;
import core.Failures;
import core.Result2;
import util.FileUtilsKt;
import util.Logger;
import util.ResultLoggingKt;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public final class JsonFileReader implements Operation {

    private final FileSelector fileSelector;
    private final JsonSink aggregator;

    public JsonFileReader(FileSelector fileSelector, JsonSink aggregator) {
        this.fileSelector = fileSelector;
        this.aggregator = aggregator;
    }

    public Object readJson(DirectoryFile input) {
        // Value returned when reading fails
        Object defaultValue = aggregator.getAggregate();
        Object result;
        try {
            Logger.debug("[File Op] Reading JSON from file in parent directory " + input, null, 1, null);
            EmptyResult done = null;
            File selected = (File) fileSelector.invoke(input);
            if (selected != null) { // Selector returned a file
                Logger.info("[File Op] Selected " + selected + " for operations", null, 1, null);
                File existing = FileUtilsKt.ifExists(selected);
                if (existing != null) { // File still exists
                    // Each line must be one complete JSON object; a malformed line throws, stops
                    // reading, and the earlier lines stay in the sink.
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(existing), kotlin.text.d_2.b))) {
                        String line = reader.readLine();
                        while (line != null) {
                            aggregator.add(new JSONObject(line));
                            line = reader.readLine();
                        }
                    }
                    done = EmptyResult.INSTANCE;
                }
            }
            // Reached both when the selector returns null and when the selected file is gone;
            // either way the current aggregate is still returned.
            if (done == null) Logger.debug("[File Op] Selected file for operations doesn't exist", null, 1, null);
            result = Result2.wrap(aggregator.getAggregate());
        } catch (Throwable e) {
            result = Result2.wrap(Failures.create(e));
        }
        // Any exception, including a file vanishing between the existence check and opening, is
        // logged and replaced by the default value.
        return ResultLoggingKt.logFailureOr(result,
                defaultValue,
                Logger.errorMessage("[File Op] Error while Reading JSON from file"), false, null, 12, null);
    }

    @Override
    public Object invoke(Object o) {
        return readJson((DirectoryFile) o);
    }
}
