/*
 * Contract for stores that add their data to a report asynchronously.
 */
package app.hub.logs;

import com.instabug.library.model.State;

import app.fileops.PathSelector;

import java.util.concurrent.Future;

public interface ReportContributor {
    Future contributeToReport(final State state, final PathSelector spanSelector);
}
