/*
 * Contract for fetching diagnostics into a listener, plus a helper that builds the diagnostics
 * endpoint from the tertiary API base.
 */
package diagnostics;

import app.network.ApiUrls;

public interface DiagnosticsFetcher {

    void fetchDiagnostics(DiagnosticsListener listener);

    public abstract class DiagnosticsUrl {
        public static String buildUrl(DiagnosticsFetcher fetcher) {
            return ApiUrls.tertiaryApiUrl + "/diagnostics";
        }
    }
}
