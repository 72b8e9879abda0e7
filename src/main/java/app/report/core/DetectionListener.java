package app.report.core;

/** Told of each report of a kind that is detected ("Crash" ...). */
public interface DetectionListener {
    /**
     * type names the report's kind; called once for each detected report.
     */
    void record(String type);
}
