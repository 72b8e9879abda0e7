package app.config2;

import app.logs.Report;

import com.instabug.library.model.State;

/** All that the app's report listener gave a report goes into its state. */
public final class StateUserInput {
    private StateUserInput() {
    }

    public static void apply(State state, Report report) {
        // Metadata goes first, then details. Each replaces only the entries whose names the report
        // fills.
        ReportFiller.applyReportMetadata(state, report);
        ReportFiller.applyReportDetails(state, report);
    }
}
