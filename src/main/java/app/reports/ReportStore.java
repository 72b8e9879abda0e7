/*
 * Contract for storing named reports with start and end times, with bulk replace, clear and flush.
 */
package app.reports;

import java.util.List;

public interface ReportStore {
    void addReport(String reportName, long startTime, long endTime);

    void clearReports();

    void flush();

    List getReports();

    void removeReport(String reportName);

    void setReports(List reports);
}
