package sessiondata;

import java.util.List;
import java.util.Map;

import report.ReportPart;

/**
 * A feature's own data about v3 sessions, collected for their sync and dropped after it.
 */
public interface FeatureDataController {
    /** The feature's data of each of these sessions, by session id. */
    Map collectSessionData(List sessionsIds) throws Exception;

    /**
     * Drops the feature's data of these sessions once their sync is over.
     */
    void dropSessionData(List sessionsIds);

    /** The feature's part of a session's report data, or null. */
    ReportPart createReportPart(String sessionId);

    final class DefaultImpls {
        private DefaultImpls() {
        }

        /**
         * Default for implementers: no report part, so the feature adds nothing to the session's
         * report.
         */
        public static ReportPart createReportPart(FeatureDataController controller, String sessionId) {
            return null;
        }
    }
}
