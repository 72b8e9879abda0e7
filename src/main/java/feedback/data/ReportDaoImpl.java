/*
 * Maps Report objects to rows of bugs_table through DatabaseHelper; values are written with each
 * column's flag, and ids and states are matched as EncryptedValue arguments. Reading builds each
 * report from its row, parses its steps JSON and adds the files found in the report's folder.
 * Writing updates one column by report id, or the state by rowid.
 */
package feedback.data;

import android.content.Context;

import database.ContentValuesBuilder;
import database.DatabaseHelper;
import database.EncryptedCursor;
import database.EncryptedValue;

import feedback.model.Report;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.Pair;

import network.model.ReportStep;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reports kept in the SDK's database (bugs_table), one row a report, its steps as JSON in
 * "state"; a report's files lie in its own folder (see {@link #attachmentsDirectory}).
 */
public final class ReportDaoImpl implements ReportDao {
    static final String TABLE = "bugs_table";

    /**
     * Each ReportFields column is a Pair: the first value is the column name, the second is the
     * flag used with it.
     */
    private static String name(Pair column) {
        return (String) column.getFirst();
    }

    private static boolean bypass(Pair column) {
        return (Boolean) column.getSecond();
    }

    /** The folder that holds the files attached to the report of this id. */
    public static File attachmentsDirectory(Context context, String reportId) {
        return new File(new File(context.getFilesDir(), "sdk_reports"), reportId);
    }

    @Override
    public List getReports(Context context) {
        // This and getAllReports both read every row, with no filter.
        return query(context, null, null);
    }

    @Override
    public List getAllReports(Context context) {
        return query(context, null, null);
    }

    @Override
    public List getPendingReports(Context context) {
        // The argument carries the bug state column's own flag, the same one insertReport and
        // updateState write it with.
        return query(context, name(ReportFields.getBUG_STATE()) + " = ?",
                Collections.singletonList(new EncryptedValue(Report.BugState.READY_TO_BE_SENT.name(), bypass(ReportFields.getBUG_STATE()))));
    }

    private List query(Context context, String selection, List selectionArgs) {
        try {
            // A malformed steps value fails the whole read: the JSONException becomes an unchecked
            // IllegalStateException, and no partial list is returned.
            return read(context, selection, selectionArgs);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private List read(Context context, String selection, List selectionArgs) throws JSONException {
        List<Report> reports = new ArrayList<>();
        // Try-with-resources closes the cursor even when parsing throws.
        try (EncryptedCursor cursor = DatabaseHelper.getInstance().query(TABLE, null, selection, selectionArgs, null, null, null, null)) {
            while (cursor.moveToNext()) {
                Report report = new Report(string(cursor, ReportFields.getID()), string(cursor, ReportFields.getTYPE()));
                report.setMessage(string(cursor, ReportFields.getMESSAGE()));
                report.setConsents(string(cursor, ReportFields.getACTIONABLE_CONSENT()));
                report.setConnectionError(string(cursor, ReportFields.getCONNECTION_ERROR()));
                String steps = string(cursor, ReportFields.getSTATE());
                if (steps != null) {
                    JSONArray array = new JSONArray(steps);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject step = array.getJSONObject(i);
                        // Each step needs start_time, end_time and name, or getLong and getString
                        // throw; screenshot is optional and stays null when absent.
                        ReportStep reportStep = new ReportStep(step.getLong("start_time"), step.getLong("end_time"), step.getString("name"));
                        reportStep.setScreenshot(step.optString("screenshot", null));
                        report.getSteps().add(reportStep);
                    }
                }
                String bugState = string(cursor, ReportFields.getBUG_STATE());
                if (bugState != null) {
                    // A null bug state leaves the Report's own default; a name that is not in
                    // BugState makes valueOf throw IllegalArgumentException.
                    report.setBugState(Report.BugState.valueOf(bugState));
                }
                // listFiles returns null when the folder doesn't exist, which means no
                // attachments. Sorting keeps the order the same across reads.
                File[] files = attachmentsDirectory(context, report.getId()).listFiles();
                if (files != null) {
                    Arrays.sort(files);
                    for (File file : files) {
                        report.getAttachments().add(file.getAbsolutePath());
                    }
                }
                reports.add(report);
            }
        }
        return reports;
    }

    private static String string(EncryptedCursor cursor, Pair column) {
        // getColumnIndexOrThrow throws IllegalArgumentException when the table lacks the column.
        return cursor.getString(cursor.getColumnIndexOrThrow(name(column)));
    }

    @Override
    public boolean updateState(Long id, String state) {
        ContentValuesBuilder values = new ContentValuesBuilder();
        values.putString(name(ReportFields.getBUG_STATE()), state, bypass(ReportFields.getBUG_STATE()));
        // Matched against SQLite's rowid, not the report's string id; the result is true only when
        // at least one row changed.
        return DatabaseHelper.getInstance().update(TABLE, values, "rowid = ?",
                Collections.singletonList(new EncryptedValue(String.valueOf(id), true))) > 0;
    }

    /** Records why the report's upload failed (connection_error). */
    @Override
    public void putProperty(String reportId, Object data) {
        // Null data stays null in the column instead of becoming the text "null".
        update(reportId, ReportFields.getCONNECTION_ERROR(), data == null ? null : String.valueOf(data));
    }

    @Override
    public void updateMessage(String reportId, String message) {
        update(reportId, ReportFields.getMESSAGE(), message);
    }

    private boolean update(String reportId, Pair column, String value) {
        ContentValuesBuilder values = new ContentValuesBuilder();
        values.putString(name(column), value, bypass(column));
        // Matches the id column; both callers ignore the boolean result.
        return DatabaseHelper.getInstance().update(TABLE, values, name(ReportFields.getID()) + " = ?",
                Collections.singletonList(new EncryptedValue(reportId, true))) > 0;
    }

    @Override
    public void deleteReport(String reportID) {
        // Deleting an id that has no row removes nothing.
        DatabaseHelper.getInstance().delete(TABLE, name(ReportFields.getID()) + " = ?", Collections.singletonList(new EncryptedValue(reportID, true)));
    }

    @Override
    public long insertReport(Report report) {
        ContentValuesBuilder values = new ContentValuesBuilder();
        put(values, ReportFields.getID(), report.getId());
        put(values, ReportFields.getTYPE(), report.getType());
        put(values, ReportFields.getMESSAGE(), report.getMessage());
        // The state is stored by its enum name, the form that read() passes to BugState.valueOf.
        put(values, ReportFields.getBUG_STATE(), report.getBugState().name());
        put(values, ReportFields.getACTIONABLE_CONSENT(), report.getConsents());
        put(values, ReportFields.getCONNECTION_ERROR(), report.getConnectionError());
        // Goes into the state column, which read() parses as a JSON array of steps; attachments
        // are not stored in the row.
        put(values, ReportFields.getSTATE(), ReportRepository.stepsJson(report));
        return DatabaseHelper.getInstance().insert(TABLE, null, values);
    }

    private static void put(ContentValuesBuilder values, Pair column, String value) {
        values.putString(name(column), value, bypass(column));
    }

    @Override
    public void clearAll() {
        // A null where clause deletes every row of bugs_table.
        DatabaseHelper.getInstance().delete(TABLE, null, null);
    }

    /** Writes go straight to the database: nothing is held back. */
    @Override
    public void flush() {
    }
}
