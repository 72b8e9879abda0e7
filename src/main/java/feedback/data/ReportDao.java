/*
 * Declares the storage contract for feedback reports: insert a report, read report lists, change a
 * report's state, message or extra properties, delete one report, clear all and flush.
 * Implementations decide all behaviour.
 */
package feedback.data;

import android.content.Context;

import java.util.List;

import feedback.model.Report;

public interface ReportDao {
    public abstract List getReports(Context context);

    public abstract boolean updateState(Long id, String state);

    public abstract List getPendingReports(Context context);

    public abstract void putProperty(String reportId, Object data);

    public abstract List getAllReports(Context context);

    public abstract void updateMessage(String reportId, String message);

    public abstract void deleteReport(String reportID);

    public abstract long insertReport(Report report);

    public abstract void clearAll();

    public abstract void flush();
}
