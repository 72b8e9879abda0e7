/*
 * Gives every caller one shared report store, created once when the class loads, that keeps named
 * start and end times in memory.
 */
package app.trace;

import app.reports.ReportStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the store of named durations the SDK records about itself.
 */
public abstract class TraceManager {
    private static final ReportStore REPORT_STORE = new MemoryReportStore();

    public static ReportStore getReportStore() {
        return REPORT_STORE;
    }

    /** Keeps the reports in memory as {name, start, end} entries, in the order they came. */
    private static final class MemoryReportStore implements ReportStore {
        /**
         * Each entry is an array of name, start and end, in that order; getReports hands out a new
         * list, so callers can't add to or remove from this one.
         */
        private final List<Object[]> reports = new ArrayList<>();

        @Override
        public synchronized void addReport(String reportName, long startTime, long endTime) {
            reports.add(new Object[]{reportName, startTime, endTime});
        }

        @Override
        public synchronized void clearReports() {
            reports.clear();
        }

        /**
         * Does the same as clearReports: both empty the list.
         */
        @Override
        public synchronized void flush() {
            reports.clear();
        }

        @Override
        public synchronized List getReports() {
            return new ArrayList<>(reports);
        }

        @Override
        public synchronized void removeReport(String reportName) {
            // Removes every entry with that name, not only the first.
            for (Iterator<Object[]> it = reports.iterator(); it.hasNext(); ) {
                if (it.next()[0].equals(reportName)) {
                    it.remove();
                }
            }
        }

        @Override
        public synchronized void setReports(List reports) {
            // Replaces the contents with the given elements, keeping their order.
            this.reports.clear();
            this.reports.addAll(reports);
        }
    }
}
