/*
 * Declares the storage operations for session incidents: insert, fetch and delete them by session
 * id, and update an incident's validation status.
 */
package app.session.incident;

import java.util.List;

import app.crash5.CrashReporter;

public interface IncidentDao {
   void deleteBySessionIds(List sessionIds);

   List getBySessionIds(List sessionIds);

   void insert(SessionIncident incident);

   void insertIncident(String sessionId, String incidentId, CrashReporter.CrashType incidentType, int validationStatus);

   void updateValidationStatus(String incidentId, CrashReporter.CrashType incidentType, int validationStatus);
}
