package feedback.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import feedback.model.Report;

/**
 * The reports kept in memory, in the order they were inserted, for when they can't be kept in
 * the SDK's database; they go with the process. A report's row id is its place in that order.
 */
public final class FallbackReportDao implements ReportDao {
    private final Map<String, Report> reports = new LinkedHashMap<>();
    /**
     * Row id to report id, because updateState is given a row id.
     */
    private final Map<Long, String> rowIds = new LinkedHashMap<>();
    /**
     * Only ever incremented, and clearAll doesn't reset it. The first report gets row id 1, and
     * ids are never reused.
     */
    private long lastRowId;

    @Override
    public synchronized List getReports(Context context) {
        // A new list, but of the stored Report objects: changing one changes the kept report.
        return new ArrayList<>(reports.values());
    }

    @Override
    public synchronized boolean updateState(Long id, String state) {
        // An unknown row id gives a null report id, which finds no report, so the method returns
        // false.
        Report report = reports.get(rowIds.get(id));
        if (report == null) {
            return false;
        }
        // valueOf throws IllegalArgumentException for a name that isn't a BugState.
        report.setBugState(Report.BugState.valueOf(state));
        return true;
    }

    @Override
    public synchronized List getPendingReports(Context context) {
        List<Report> pending = new ArrayList<>();
        for (Report report : reports.values()) {
            if (report.getBugState() == Report.BugState.READY_TO_BE_SENT) {
                pending.add(report);
            }
        }
        return pending;
    }

    /** Records why the report's upload failed. */
    @Override
    public synchronized void putProperty(String reportId, Object data) {
        Report report = reports.get(reportId);
        if (report != null) {
            report.setConnectionError(data == null ? null : String.valueOf(data));
        }
    }

    @Override
    public synchronized List getAllReports(Context context) {
        return getReports(context);
    }

    @Override
    public synchronized void updateMessage(String reportId, String message) {
        Report report = reports.get(reportId);
        if (report != null) {
            report.setMessage(message);
        }
    }

    @Override
    public synchronized void deleteReport(String reportID) {
        reports.remove(reportID);
        // The row id mapping goes too, so a stale row id finds nothing.
        rowIds.values().remove(reportID);
    }

    @Override
    public synchronized long insertReport(Report report) {
        // Inserting a known report id replaces the report but keeps its first place, and adds a
        // second row id that points to it.
        reports.put(report.getId(), report);
        rowIds.put(++lastRowId, report.getId());
        return lastRowId;
    }

    @Override
    public synchronized void clearAll() {
        reports.clear();
        rowIds.clear();
    }

    /** Nothing is held back: the reports are the map's. */
    @Override
    public void flush() {
    }
}
