/*
 * Singleton FeatureDataController that serves session crash data from the incident DAO, which it
 * looks up in ServiceRegistry on every call. loadIncidentsJson fetches incidents for the given
 * sessions and builds one "cd" payload per session that has incidents. It then adds an empty
 * payload for every other requested session, so each requested id gets an entry.
 * deleteBySessionIds forwards to the DAO.
 */
package app.session.incident;

import kotlin.jvm.internal.Intrinsics;
import app.feature.FeatureDataController;
import report.ReportPart;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

import app.provider.ServiceRegistry;

public final class IncidentSessionStore implements FeatureDataController {
   public static final IncidentSessionStore INSTANCE = new IncidentSessionStore();

   private IncidentSessionStore() {
   }

   private final IncidentDao getDao() {
      return ServiceRegistry.Locator.getIncidentDao();
   }

   @Override
   public Map loadIncidentsJson(List sessionsIds) throws JSONException {
      Intrinsics.checkNotNullParameter(sessionsIds, "sessionsIds");
      List incidents = this.getDao().getBySessionIds(sessionsIds);
      Map payloads = IncidentJsonMapper.buildSessionPayloads(incidents);
      return IncidentJsonMapper.mergeSessionPayloads(payloads, sessionsIds);
   }

   @Override
   public void deleteBySessionIds(List sessionsIds) {
      Intrinsics.checkNotNullParameter(sessionsIds, "sessionsIds");
      this.getDao().deleteBySessionIds(sessionsIds);
   }

   @Override
   public ReportPart getReportPart(String key) {
      return FeatureDataController.DefaultImpls.getReportPart(this, key);
   }
}
