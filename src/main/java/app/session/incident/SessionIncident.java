/*
 * Immutable record of one incident tied to a session, holding the session id, an optional incident
 * id, the crash type, a validation status and a numeric id. equals, hashCode and toString cover
 * all five fields, so two records that differ only in id are unequal.
 */
package app.session.incident;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.crash5.CrashReporter;

public final class SessionIncident {
   private final long id;
   private final String incidentId;
   private final CrashReporter.CrashType incidentType;
   private final String sessionId;
   private final int validationStatus;

   // Default-arguments constructor: mask bit 8 falls back to status 0, bit 16 to the current time as id.
   public SessionIncident(String sessionId, String incidentId, CrashReporter.CrashType incidentType, int validationStatus, long id, int defaultsMask, DefaultConstructorMarker marker) {
      // Bits 1, 2 and 4 are not checked, so sessionId, incidentId and incidentType are always
      // taken as passed.
      this(sessionId, incidentId, incidentType, (defaultsMask & 8) != 0 ? 0 : validationStatus, (defaultsMask & 16) != 0 ? System.currentTimeMillis() : id);
   }

   public SessionIncident(String sessionId, String incidentId, CrashReporter.CrashType incidentType, int validationStatus, long id) {
      // Only sessionId and incidentType are required; incidentId may be null, and the JSON mapper
      // leaves such incidents out of the payload.
      Intrinsics.checkNotNullParameter(sessionId, "sessionId");
      Intrinsics.checkNotNullParameter(incidentType, "incidentType");
      this.sessionId = sessionId;
      this.incidentId = incidentId;
      this.incidentType = incidentType;
      this.validationStatus = validationStatus;
      this.id = id;
   }

   public final long getId() {
      return this.id;
   }

   public final String getIncidentId() {
      return this.incidentId;
   }

   public final CrashReporter.CrashType getIncidentType() {
      return this.incidentType;
   }

   public final String getSessionId() {
      return this.sessionId;
   }

   public final int getValidationStatus() {
      return this.validationStatus;
   }

   @Override
   public boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof SessionIncident)) {
         return false;
      } else {
         SessionIncident that = (SessionIncident)other;
         if(!Intrinsics.areEqual(this.sessionId, that.sessionId)) {
            return false;
         } else if(!Intrinsics.areEqual(this.incidentId, that.incidentId)) {
            return false;
         } else if(this.incidentType != that.incidentType) {
            return false;
         } else if(this.validationStatus != that.validationStatus) {
            return false;
         } else {
            return this.id == that.id;
         }
      }
   }

   public final boolean isValidated() {
      // Only a positive status counts: for example, 1 gives true, while 0 and -1 give false.
      return this.validationStatus > 0;
   }

   @Override
   public int hashCode() {
      // Combines the same five fields that equals compares, with a null incidentId hashing to 0,
      // so equal records always hash equally.
      int sessionHash = this.sessionId.hashCode();
      String incident = this.incidentId;
      int incidentHash;
      if(incident == null) {
         incidentHash = 0;
      } else {
         incidentHash = incident.hashCode();
      }

      return (((sessionHash * 31 + incidentHash) * 31 + this.incidentType.hashCode()) * 31 + this.validationStatus) * 31 + Long.hashCode(this.id);
   }

   @Override
   public String toString() {
      return "SessionIncident(sessionId=" + this.sessionId + ", incidentId=" + this.incidentId + ", incidentType=" + this.incidentType + ", validationStatus=" + this.validationStatus + ", id=" + this.id + ")";
   }
}
