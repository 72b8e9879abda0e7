/*
 * Declares callbacks that record incident ids, types and status against sessions, and that fetch
 * incidents grouped by session id.
 */
package app.session.incident;

import java.util.List;
import java.util.Map;

import app.crash5.CrashReporter;

public interface IncidentListener {
   Map getIncidentsBySession(List sessionIds);

   void updateIncidentId(String sessionId, String incidentId, CrashReporter.CrashType incidentType);

   void updateIncidentType(String sessionId, CrashReporter.CrashType incidentType);

   void updateStatus(CrashReporter reporter, int status);
}
