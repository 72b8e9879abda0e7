/*
 * Turns stored session incidents into crash-data payloads keyed by session id, each a FeatureData
 * named "cd" that holds a JSON object. buildSessionPayloads groups incidents by session. For each
 * group, buildCrashDataPayload groups by crash type, maps each type to a short code, collects the
 * non-null incident ids and writes one JSON array per code that has ids. mergeSessionPayloads then
 * adds an empty "cd" payload for every requested session that had no incidents. All grouping uses
 * LinkedHashMap, so keys keep the order in which they were first seen.
 */
package app.session.incident;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.crash5.CrashReporter;
import app.session4.FeatureData;

public abstract class IncidentJsonMapper {
   /**
    * Example: incidents (FatalCrash, "a"), (ANR, null) and (FatalCrash, "b") give {"f":["a","b"]},
    * because the ANR group ends up with an empty id list and toJsonObject drops it.
    */
   public static final FeatureData buildCrashDataPayload(List incidents) throws JSONException {
      Intrinsics.checkNotNullParameter(incidents, "incidents");
      return buildPayload(extractIncidentIds(groupByTypeCode(incidents)));
   }

   // Only type codes that have at least one incident id are written.
   private static final JSONObject toJsonObject(Map idsByType) throws JSONException {
      JSONObject json = new JSONObject();
      Iterator entries = idsByType.entrySet().iterator();

      while(entries.hasNext()) {
         Map.Entry entry = (Map.Entry)entries.next();
         List incidentIds = (List)entry.getValue();
         if(incidentIds.isEmpty()) {
            incidentIds = null;
         }

         if(incidentIds != null) {
            json.put((String)entry.getKey(), new JSONArray(incidentIds));
         }
      }

      return json;
   }

   /**
    * A CrashType not listed here throws NoWhenBranchMatchedException, so any new crash type needs
    * a code before its incidents can be serialized.
    */
   private static final String incidentTypeCode(CrashReporter.CrashType type) {
      String code;
      switch(type) {
      case NonFatalCrash:
         code = "nf";
         break;
      case FatalCrash:
         code = "f";
         break;
      case ANR:
         code = "anr";
         break;
      case FatalHang:
         code = "fh";
         break;
      case NDKCrash:
         code = "ndkc";
         break;
      case Termination:
         code = "ats";
         break;
      case BG_ANR:
         code = "bg_anr";
         break;
      default:
         throw new NoWhenBranchMatchedException();
      }

      return code;
   }

   // Sessions without incidents get an empty crash-data payload.
   public static final Map mergeSessionPayloads(Map linkedSessions, List fullSessions) {
      Intrinsics.checkNotNullParameter(linkedSessions, "linkedSessions");
      Intrinsics.checkNotNullParameter(fullSessions, "fullSessions");
      // Requested session ids that have no entry in linkedSessions.
      Iterable unlinkedSessions = CollectionsKt.minus(fullSessions, linkedSessions.keySet());
      // The map is sized for the number of unlinked sessions, but its capacity never goes below
      // 16.
      LinkedHashMap emptyPayloads = new LinkedHashMap(RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(unlinkedSessions, 10)), 16));
      Iterator sessions = unlinkedSessions.iterator();

      while(sessions.hasNext()) {
         Object sessionId = sessions.next();
         emptyPayloads.put(sessionId, new FeatureData("cd", new JSONObject()));
      }

      // plus applies linkedSessions after the empty payloads, so a real payload wins for any key
      // present in both, and linked sessions outside fullSessions are kept.
      return MapsKt.plus(emptyPayloads, linkedSessions);
   }

   private static final Map extractIncidentIds(Map incidentsByType) {
      LinkedHashMap idsByType = new LinkedHashMap(MapsKt.mapCapacity(incidentsByType.size()));
      Iterator entries = incidentsByType.entrySet().iterator();

      while(entries.hasNext()) {
         Map.Entry entry = (Map.Entry)entries.next();
         Object typeCode = entry.getKey();
         Iterable incidents = (Iterable)entry.getValue();
         ArrayList incidentIds = new ArrayList();

         for(Object incident : incidents) {
            String incidentId = ((SessionIncident)incident).getIncidentId();
            // Incidents without an id are skipped, so a type whose incidents all lack ids yields
            // an empty list here.
            if(incidentId != null) {
               incidentIds.add(incidentId);
            }
         }

         idsByType.put(typeCode, incidentIds);
      }

      return idsByType;
   }

   private static final FeatureData buildPayload(Map idsByType) throws JSONException {
      return new FeatureData("cd", toJsonObject(idsByType));
   }

   /**
    * Sessions appear in the order of their first incident, and each list keeps the input order.
    */
   public static final Map groupBySessionId(List incidents) {
      Intrinsics.checkNotNullParameter(incidents, "incidents");
      LinkedHashMap grouped = new LinkedHashMap();
      Iterator iterator = incidents.iterator();

      while(iterator.hasNext()) {
         Object incident = iterator.next();
         String sessionId = ((SessionIncident)incident).getSessionId();
         Object existing = grouped.get(sessionId);
         Object group = existing;
         if(existing == null) {
            group = new ArrayList();
            grouped.put(sessionId, group);
         }

         ((List)group).add(incident);
      }

      return grouped;
   }

   /**
    * Groups by CrashType, then rekeys each group by its code; every type has a distinct code, so
    * no two groups merge.
    */
   private static final Map groupByTypeCode(List incidents) {
      LinkedHashMap grouped = new LinkedHashMap();
      Iterator iterator = incidents.iterator();

      Object group;
      while(iterator.hasNext()) {
         Object incident = iterator.next();
         CrashReporter.CrashType type = ((SessionIncident)incident).getIncidentType();
         Object existing = grouped.get(type);
         group = existing;
         if(existing == null) {
            group = new ArrayList();
            grouped.put(type, group);
         }

         ((List)group).add(incident);
      }

      LinkedHashMap byTypeCode = new LinkedHashMap(MapsKt.mapCapacity(grouped.size()));
      Iterator entries = grouped.entrySet().iterator();

      while(entries.hasNext()) {
         Map.Entry entry = (Map.Entry)entries.next();
         byTypeCode.put(incidentTypeCode((CrashReporter.CrashType)entry.getKey()), entry.getValue());
      }

      return byTypeCode;
   }

   /**
    * Sessions with no incidents are absent from this result; mergeSessionPayloads fills them in
    * afterwards.
    */
   public static final Map buildSessionPayloads(List incidents) throws JSONException {
      Intrinsics.checkNotNullParameter(incidents, "incidents");
      Map bySession = groupBySessionId(incidents);
      LinkedHashMap payloads = new LinkedHashMap(MapsKt.mapCapacity(bySession.size()));
      Iterator entries = bySession.entrySet().iterator();

      while(entries.hasNext()) {
         Map.Entry entry = (Map.Entry)entries.next();
         payloads.put(entry.getKey(), buildCrashDataPayload((List)entry.getValue()));
      }

      return payloads;
   }
}
