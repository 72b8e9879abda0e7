package app.session.incident;

import app.crash5.CrashReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The incidents (crashes, ANRs) tied to the SDK's sessions in this process: a type marked for a
 * session while its incident is still unknown (no id), then its id once known; no id detaches it.
 */
public final class SessionIncidents implements IncidentListener {
    /**
     * Holds at most one entry per session and incident type, because every add first removes that
     * pair's old entry.
     */
    private final List<SessionIncident> incidents = new ArrayList<>();

    @Override
    public synchronized Map getIncidentsBySession(List sessionIds) {
        Map<String, List<SessionIncident>> bySession = new HashMap<>();
        for (SessionIncident incident : incidents) {
            // Sessions with no incidents get no key in the map rather than an empty list.
            if (sessionIds.contains(incident.getSessionId())) {
                bySession.computeIfAbsent(incident.getSessionId(), id -> new ArrayList<>()).add(incident);
            }
        }
        return bySession;
    }

    @Override
    public synchronized void updateIncidentId(String sessionId, String incidentId, CrashReporter.CrashType incidentType) {
        // Without a session there is nothing to tie the incident to.
        if (sessionId == null) {
            return;
        }
        remove(sessionId, incidentType);
        // A null id only removes the pair's entry, which detaches the incident from the session.
        if (incidentId != null) {
            incidents.add(new SessionIncident(sessionId, incidentId, incidentType, 1, System.currentTimeMillis()));
        }
    }

    @Override
    public synchronized void updateIncidentType(String sessionId, CrashReporter.CrashType incidentType) {
        // Marking the type replaces any entry for the pair, including one that has an id, so that
        // id is dropped.
        remove(sessionId, incidentType);
        incidents.add(new SessionIncident(sessionId, null, incidentType, 0, System.currentTimeMillis()));
    }

    /** A report tells the status of its incident in the session it ended (none: nothing to tie). */
    @Override
    public synchronized void updateStatus(CrashReporter reporter, int status) {
        if (reporter.getSessionId() == null) {
            return;
        }
        String sessionId = reporter.getSessionId().getValue();
        String incidentId = null;
        // Carries the existing entry's id over to the new status entry; it stays null when the
        // pair has no entry.
        for (SessionIncident incident : incidents) {
            if (incident.getSessionId().equals(sessionId) && incident.getIncidentType() == reporter.getCrashType()) {
                incidentId = incident.getIncidentId();
            }
        }
        remove(sessionId, reporter.getCrashType());
        incidents.add(new SessionIncident(sessionId, incidentId, reporter.getCrashType(), status, System.currentTimeMillis()));
    }

    private void remove(String sessionId, CrashReporter.CrashType incidentType) {
        for (Iterator<SessionIncident> it = incidents.iterator(); it.hasNext(); ) {
            SessionIncident incident = it.next();
            if (incident.getSessionId().equals(sessionId) && incident.getIncidentType() == incidentType) {
                it.remove();
            }
        }
    }
}
