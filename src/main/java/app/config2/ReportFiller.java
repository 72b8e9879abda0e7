package app.config2;

import app.logs.Report;

import com.instabug.library.model.State;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills a report's state with what the app's report listener put in the report: its tags and
 * custom properties (the metadata), its user data and the names of its files (the details).
 */
public final class ReportFiller {
    private ReportFiller() {
    }

    public static void applyReportMetadata(State state, Report report) {
        // An empty collection gives null, which leaves any entry the state already has under that
        // name.
        put(state, "tags", report.getTags().isEmpty() ? null : new JSONArray(report.getTags()).toString());
        put(state, "custom_properties", report.getProperties().isEmpty() ? null : new JSONObject((Map) report.getProperties()).toString());
    }

    public static void applyReportDetails(State state, Report report) {
        put(state, "user_data", report.getUserData().isEmpty() ? null : new JSONObject((Map) report.getUserData()).toString());
        JSONArray files = new JSONArray();
        // The report's attachments come first, then the user's. Each is stored as its string form.
        for (Object file : (List) report.getAttachments()) {
            files.put(String.valueOf(file));
        }
        for (Object file : report.getUserAttachments()) {
            files.put(String.valueOf(file));
        }
        put(state, "user_attachments", files.length() == 0 ? null : files.toString());
    }

    /** A value the report doesn't give leaves the state's own. */
    private static void put(State state, String name, String value) {
        if (value != null) {
            // Removing first keeps one entry per name, so a new value replaces the old one instead
            // of adding a duplicate.
            state.getEntries().removeIf(entry -> name.equals(entry.getName()));
            state.getEntries().add(new State.Entry(name, value));
        }
    }
}
