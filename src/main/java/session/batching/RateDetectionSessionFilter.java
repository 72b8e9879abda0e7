/*
 * Filters a batch of session ids by an all-or-nothing rule over the session JSON held by the
 * CacheManager. The ids pass through unchanged when any cached session has a dmus key or a csr
 * value of 1, and are replaced by an empty list otherwise. Any exception while reading or parsing
 * is caught, attached and logged, and also produces an empty list.
 */
package session.batching;

import inline.KotlinResult;
import kotlin.Result;

import app.config2.InstabugLog;
import selvito.CacheManager;


import attachments.AttachmentRegistry;

import util.ExceptionUtilsKt;

import kotlin.ResultKt;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class RateDetectionSessionFilter implements BatchingFilter {
    private final CacheManager cacheManager;

    public RateDetectionSessionFilter(CacheManager cacheManager) {
        Intrinsics.checkNotNullParameter(cacheManager, "cacheManager");
        this.cacheManager = cacheManager;
    }

    private final boolean hasDmus(JSONObject sessionObject) {
        return sessionObject.has("dmus");
    }

    private final boolean isCsr(JSONObject sessionObject) {
        // optInt falls back to 0 when csr is absent, so only a value of 1 counts; for example, csr
        // 2 is treated as false.
        return sessionObject.optInt("csr", 0) == 1;
    }

    // Keeps the given sessions only if at least one cached session has dmus or csr; otherwise returns an empty list
    @Override // session.batching.BatchingFilter
    public List filterSessions(List sessionIds) {
        Intrinsics.checkNotNullParameter(sessionIds, "sessionIds");
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            List sessionsData = this.cacheManager.getSessionsData();
            // An empty cache list becomes null, so the scan is skipped, the flag stays false and
            // the ids are emptied.
            if (!(!sessionsData.isEmpty())) {
                sessionsData = null;
            }
            boolean hasRateDetectionData = false;
            if (sessionsData != null) {
                ArrayList sessionObjects = new ArrayList(CollectionsKt.collectionSizeOrDefault(sessionsData, 10));
                for (String sessionData : (List<String>) sessionsData) {
                    // A string that is not valid JSON throws here and lands in the catch, which
                    // empties the whole result rather than skipping just that session.
                    sessionObjects.add(new JSONObject(sessionData));
                }
                ArrayList flags = new ArrayList(CollectionsKt.collectionSizeOrDefault(sessionObjects, 10));
                Iterator iterator = sessionObjects.iterator();
                while (iterator.hasNext()) {
                    JSONObject sessionObject = (JSONObject) iterator.next();
                    flags.add(Boolean.valueOf(hasDmus(sessionObject) || isCsr(sessionObject)));
                }
                Iterator flagIterator = flags.iterator();
                while (flagIterator.hasNext()) {
                    boolean flag = (Boolean) flagIterator.next();
                    // OR over all flags: for example, flags [false, true, false] give true, so
                    // every id in sessionIds is kept, including ids that have no matching cached
                    // session.
                    hasRateDetectionData = hasRateDetectionData || flag;
                }
            }
            if (!hasRateDetectionData) {
                sessionIds = CollectionsKt.emptyList();
            }
            result = KotlinResult.b(sessionIds);
        } catch (Throwable th) {
            Result.Companion companion = Result.Companion;
            result = KotlinResult.b(ResultKt.createFailure(th));
        }
        // On failure the error gets a combined message that is both attached and logged under the
        // core tag before the fallback below.
        Throwable error = KotlinResult.d(result);
        if (error != null) {
            String message = ExceptionUtilsKt.combineMessage("Something went wrong while filtering sessions with rate detection data", error);
            AttachmentRegistry.addAttachment(error, message);
            InstabugLog.logError("IBG-Core", message, error);
        }
        // A failed result is swapped for an empty list, so a caught failure reaches the caller as
        // an empty batch rather than an exception.
        return (List) (KotlinResult.d(result) != null ? CollectionsKt.emptyList() : result);
    }
}
