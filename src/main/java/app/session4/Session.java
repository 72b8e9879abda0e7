/*
 * Models one session as an immutable value and derives new values from it. SessionFactory.create
 * builds the first record from an InMemorySession and a DataProvider. withStartTime, withEvent and
 * withSrEnabled each return a copy with selected fields replaced, by calling copyWith$default. In
 * copyWith$default, each set bit of the mask keeps the current field value and each clear bit
 * takes the passed argument; bits 1 through 8192 map to the fourteen fields in declaration order.
 * toMap flattens user data, app data, start time, usage and this record's own fields into one map
 * under short keys. equals and hashCode cover all fourteen fields, so two records are equal only
 * when every field matches.
 */
package app.session4;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import locator.DefaultDataProvider;
import providers.DataProvider;

/**
 * This immutable class holds all the metadata about a session, such as user data, application data, and timing information.
 */
public final class Session {

    /**
     * Stateless shared factory whose create method builds the first record of a session.
     */
    public static final SessionFactory factory = new SessionFactory();

    /**
     * Sessions built by SessionFactory.create start at -1, because mask bit 1 overrides the 0
     * passed there; every derived copy keeps the value it already carries.
     */
    private final long serial;
    private final String id;
    /**
     * Treated as an unsigned 32-bit value wherever it leaves the object (toMap and toString); in
     * toMap, -1 means no pid entry is written.
     */
    private final int randomId;
    private final SessionUserData userData;
    private final SessionAppData appData;
    /**
     * Compared by identity in equals; toMap reports it as the ss flag only when it is neither null
     * nor BACKGROUND_SESSION.
     */
    private final SessionType stitchingState;
    private final boolean isV2SessionSent;
    private final StartTime startTime;
    /**
     * May be null; equals, hashCode and toMap all tolerate a missing value here.
     */
    private final ElapsedProvider productionUsage;
    /**
     * Microseconds from the start time to the last event applied by withEvent; 0 for a freshly
     * created session.
     */
    private final long durationInMicro;
    /**
     * RUNNING for a fresh session and OFFLINE after withEvent; no other value is written by this
     * class.
     */
    private final SyncState syncStatus;
    private final boolean srEnabled;
    private final boolean isSrEvaluated;
    /**
     * Null for a fresh session and recomputed from each non-crash event in withEvent.
     */
    private final String ratingDialogDetection;


    private Session(
            long serial,
            String id,
            int randomId,
            SessionUserData userData,
            SessionAppData appData,
            SessionType stitchingState,
            boolean isV2SessionSent,
            StartTime startTime,
            ElapsedProvider productionUsage,
            long durationInMicro,
            SyncState syncStatus,
            boolean srEnabled,
            boolean isSrEvaluated,
            String ratingDialogDetection
    ) {
        this.serial = serial;
        this.id = id;
        this.randomId = randomId;
        this.userData = userData;
        this.appData = appData;
        this.stitchingState = stitchingState;
        this.isV2SessionSent = isV2SessionSent;
        this.startTime = startTime;
        this.productionUsage = productionUsage;
        this.durationInMicro = durationInMicro;
        this.syncStatus = syncStatus;
        this.srEnabled = srEnabled;
        this.isSrEvaluated = isSrEvaluated;
        this.ratingDialogDetection = ratingDialogDetection;
    }

    /**
     * The marker argument is ignored and only gives this signature its own shape; every value is
     * passed straight to the private constructor.
     */
    public /* synthetic */ Session(
            long serial,
            String id,
            int randomId,
            SessionUserData userData,
            SessionAppData appData,
            SessionType stitchingState,
            boolean isV2SessionSent,
            StartTime startTime,
            ElapsedProvider productionUsage,
            long durationInMicro,
            SyncState syncStatus,
            boolean srEnabled,
            boolean isSrEvaluated,
            String ratingDialogDetection,
            DefaultConstructorMarker marker
    ) {
        this(serial, id, randomId, userData, appData, stitchingState, isV2SessionSent, startTime, productionUsage, durationInMicro, syncStatus, srEnabled, isSrEvaluated, ratingDialogDetection);
    }

    // Applies the defaults for serial, duration, sync status and rating dialog detection selected by the mask.
    public /* synthetic */ Session(
            long serial,
            String id,
            int randomId,
            SessionUserData userData,
            SessionAppData appData,
            SessionType stitchingState,
            boolean isV2SessionSent,
            StartTime startTime,
            ElapsedProvider productionUsage,
            long durationInMicro,
            SyncState syncStatus,
            boolean srEnabled,
            boolean isSrEvaluated,
            String ratingDialogDetection,
            int mask,
            DefaultConstructorMarker marker
    ) {
        // Bit 1 gives serial -1, bit 512 a duration of 0, bit 1024 RUNNING and bit 8192 a null
        // detection, whatever was passed for them. SessionFactory passes mask 9729 = 8192 + 1024 +
        // 512 + 1, so all four defaults apply there.
        this((mask & 1) != 0 ? -1L : serial, id, randomId, userData, appData, stitchingState, isV2SessionSent, startTime, productionUsage,
                (mask & 512) != 0 ? 0L : durationInMicro, (mask & 1024) != 0 ? SyncState.RUNNING : syncStatus, srEnabled, isSrEvaluated,
                (mask & 8192) != 0 ? null : ratingDialogDetection, null);
    }

    /**
     * Signed difference in microseconds with no clamping. For example, a start of 1,000,000 and an
     * event at 3,500,000 give 2,500,000, while an event stamped before the start yields a negative
     * duration.
     */
    private long elapsedSince(SessionEvent sessionEvent) {
        return sessionEvent.getTimestampMicros() - startTime.getStartTimeMicro();
    }

    /**
     * Bit 1 stands for serial and bit 8192 for ratingDialogDetection, following parameter order. A
     * mask of 16383 sets all fourteen bits and would reproduce the session unchanged. The trailing
     * Object is never read.
     */
    public static /* synthetic */ Session copyWith$default(
            Session session,
            long serial,
            String id,
            int randomId,
            SessionUserData userData,
            SessionAppData appData,
            SessionType stitchingState,
            boolean isV2SessionSent,
            StartTime startTime,
            ElapsedProvider productionUsage,
            long durationInMicro,
            SyncState syncStatus,
            boolean srEnabled,
            boolean isSrEvaluated,
            String ratingDialogDetection,
            int mask,
            Object ignored
    ) {
        return session.copyWith(
                (mask & 1) != 0 ? session.serial : serial,
                (mask & 2) != 0 ? session.id : id,
                (mask & 4) != 0 ? session.randomId : randomId,
                (mask & 8) != 0 ? session.userData : userData,
                (mask & 16) != 0 ? session.appData : appData,
                (mask & 32) != 0 ? session.stitchingState : stitchingState,
                (mask & 64) != 0 ? session.isV2SessionSent : isV2SessionSent,
                (mask & 128) != 0 ? session.startTime : startTime,
                (mask & 256) != 0 ? session.productionUsage : productionUsage,
                (mask & 512) != 0 ? session.durationInMicro : durationInMicro,
                (mask & 1024) != 0 ? session.syncStatus : syncStatus,
                (mask & 2048) != 0 ? session.srEnabled : srEnabled,
                (mask & 4096) != 0 ? session.isSrEvaluated : isSrEvaluated,
                (mask & 8192) != 0 ? session.ratingDialogDetection : ratingDialogDetection
        );
    }

    /**
     * Builds a new instance from exactly the arguments given. Callers that want to keep fields
     * must pass the current values themselves or go through copyWith$default.
     */
    public final Session copyWith(
            long serial,
            String id,
            int randomId,
            SessionUserData userData,
            SessionAppData appData,
            SessionType stitchingState,
            boolean isV2SessionSent,
            StartTime startTime,
            ElapsedProvider productionUsage,
            long durationInMicro,
            SyncState syncStatus,
            boolean srEnabled,
            boolean isSrEvaluated,
            String ratingDialogDetection
    ) {
        return new Session(
                serial,
                id,
                randomId,
                userData,
                appData,
                stitchingState,
                isV2SessionSent,
                startTime,
                productionUsage,
                durationInMicro,
                syncStatus,
                srEnabled,
                isSrEvaluated,
                ratingDialogDetection
        );
    }

    /**
     * productionUsage and ratingDialogDetection go through the null-tolerant Intrinsics.areEqual,
     * while the other fields use == or equals directly. Keep this field list in step with
     * hashCode.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Session)) {
            return false;
        }
        Session session = (Session) other;
        if (this.serial == session.serial && this.id.equals(session.id) && this.randomId == session.randomId && this.userData.equals(session.userData)) {
            SessionAppData sessionAppData = this.appData;
            SessionAppData sessionAppData2 = session.appData;
            return sessionAppData.equals(sessionAppData2) && this.stitchingState == session.stitchingState && this.isV2SessionSent == session.isV2SessionSent && this.startTime.equals(session.startTime) && Intrinsics.areEqual(this.productionUsage, session.productionUsage) && this.durationInMicro == session.durationInMicro && this.syncStatus == session.syncStatus && this.srEnabled == session.srEnabled && this.isSrEvaluated == session.isSrEvaluated && Intrinsics.areEqual(this.ratingDialogDetection, session.ratingDialogDetection);
        }
        return false;
    }

    /**
     * Mask 6311 (4096 + 2048 + 128 + 32 + 4 + 2 + 1) keeps serial, id, randomId, stitchingState,
     * startTime, srEnabled and isSrEvaluated. User data, app data, the V2 flag and usage are
     * reread from the provider. The duration becomes the event's offset from the start, sync
     * status becomes OFFLINE and the rating detection is recomputed.
     */
    public final Session withEvent(SessionEvent sessionEvent, DataProvider dataProvider) {
        boolean isV2SessionSent = dataProvider.isV2SessionSent();
        // Measured against this session's start time, which the mask keeps in the copy.
        long duration = elapsedSince(sessionEvent);
        return copyWith$default(this, 0L, null, 0, SessionUserData.companion.create(dataProvider), SessionAppData.factory.fromDataProvider(dataProvider), null, isV2SessionSent, null, ElapsedProvider.factory.fromDataProvider(dataProvider), duration, SyncState.OFFLINE, false, false, ratingDialogFor(sessionEvent), 6311, null);
    }

    /**
     * Mask bit 2 swaps in DefaultDataProvider.getDataProvider(); the event is always passed
     * through as given.
     */
    public static /* synthetic */ Session withEvent$default(Session session, SessionEvent sessionEvent, DataProvider dataProvider, int mask, Object ignored) {
        if ((mask & 2) != 0) {
            dataProvider = DefaultDataProvider.getDataProvider();
        }
        return session.withEvent(sessionEvent, dataProvider);
    }

    /**
     * Mask 14175 clears only bits 32, 128 and 2048. The copy therefore gets the new start time,
     * the stitching state the provider derives from it, and srEnabled read from
     * DefaultDataProvider.Features. Every other field is kept, including duration and sync status,
     * so the false passed for isV2SessionSent has no effect.
     */
    public final Session withStartTime(StartTime startTime, DataProvider dataProvider) {
        return copyWith$default(this, 0L, null, 0, null, null, dataProvider.getStitchingState(startTime), false, startTime, null, 0L, null, DefaultDataProvider.Features.isSrEnabled(), false, null, 14175, null);
    }

    /**
     * Mask 14335 sets all fourteen bits except 2048, so only srEnabled changes and the other
     * arguments are ignored.
     */
    public final Session withSrEnabled(boolean srEnabled) {
        return copyWith$default(this, 0L, null, 0, null, null, null, false, null, null, 0L, null, srEnabled, false, null, 14335, null);
    }

    /**
     * Same defaulting as withEvent$default: bit 2 swaps in DefaultDataProvider.getDataProvider().
     */
    public static /* synthetic */ Session withStartTime$default(Session session, StartTime startTime, DataProvider dataProvider, int mask, Object ignored) {
        if ((mask & 2) != 0) {
            dataProvider = DefaultDataProvider.getDataProvider();
        }
        return session.withStartTime(startTime, dataProvider);
    }

    /**
     * Truncates the event time from microseconds to milliseconds, so 1,234,567 becomes 1,234. It
     * then hands that value and the current detection string to the shared rating dialog detector.
     */
    private String formatTimestamp(SessionEvent sessionEvent, String detection) {
        long millis = TimeUnit.MICROSECONDS.toMillis(sessionEvent.getTimestampMicros());
        return DefaultDataProvider.getRatingDialogDetector().applyRatingMode(millis, detection);
    }

    /**
     * A crashed EndEvent keeps the stored detection unchanged; every other event, including a
     * non-crashed EndEvent, goes through the detector.
     */
    private String ratingDialogFor(SessionEvent sessionEvent) {
        if (sessionEvent instanceof SessionEvent.EndEvent && ((SessionEvent.EndEvent) sessionEvent).isCrashed()) {
            return this.ratingDialogDetection;
        }
        return formatTimestamp(sessionEvent, this.ratingDialogDetection);
    }

    public final SessionAppData getAppData() {
        return this.appData;
    }

    /**
     * Each fill step receives the map returned by the previous one, in the order user data, app
     * data, start time, then this class's keys. A later put replaces an earlier entry with the
     * same key. The map returned is the one from the start-time step.
     */
    public Map toMap(Map map) {
        Map fillMap = this.userData.toMap(map);
        Map fillMap2 = this.appData.fillMap(fillMap);
        Map fillMap3 = this.startTime.toMap(fillMap2);
        // The provider's return value is discarded; its entries reach the result only through
        // writes into fillMap3.
        ElapsedProvider elapsedProvider = this.productionUsage;
        if (elapsedProvider != null) {
            elapsedProvider.toMap(fillMap3);
        }
        fillMap3.put("id", this.id);
        fillMap3.put("s2s", Boolean.valueOf(this.isV2SessionSent));
        // Example: SESSION_LEAD writes ss=true, any other non-background state writes ss=false,
        // and BACKGROUND_SESSION or null leaves ss out.
        SessionType type = this.stitchingState;
        if (type == SessionType.BACKGROUND_SESSION) {
            type = null;
        }
        if (type != null) {
            fillMap3.put("ss", Boolean.valueOf(this.stitchingState == SessionType.SESSION_LEAD));
        }
        fillMap3.put("d", Long.valueOf(this.durationInMicro));
        // The random id is unsigned; -1 is its maximum value and is left out.
        if (this.randomId != -1) {
            // Masking with 4294967295L widens the value without sign extension, so -2 becomes
            // 4294967294.
            fillMap3.put("pid", Long.valueOf(this.randomId & 4294967295L));
        }
        String str = this.ratingDialogDetection;
        if (str != null) {
            // rp is left out rather than written as null when no detection exists, while sre below
            // is always written.
            fillMap3.put("rp", str);
        }
        fillMap3.put("sre", Boolean.valueOf(this.srEnabled));
        return fillMap3;
    }

    public final long getDurationInMicro() {
        return this.durationInMicro;
    }

    public final String getId() {
        return this.id;
    }

    public final ElapsedProvider getProductionUsage() {
        return this.productionUsage;
    }

    public final int getRandomId() {
        return this.randomId;
    }

    public final String getRatingDialogDetection() {
        return this.ratingDialogDetection;
    }

    public final long getSerial() {
        return this.serial;
    }

    public final StartTime getStartTime() {
        return this.startTime;
    }

    public final SessionType getStitchingState() {
        return this.stitchingState;
    }

    public final SyncState getSyncStatus() {
        return this.syncStatus;
    }

    public final SessionUserData getUserData() {
        return this.userData;
    }

    /**
     * Folds the same fields in the same order as equals, with multiplier 31. Booleans add 1 or 0,
     * and a null productionUsage or ratingDialogDetection adds 0.
     */
    public int hashCode() {
        int hashCode = ((((((((((Long.hashCode(this.serial) * 31) + this.id.hashCode()) * 31) + Integer.hashCode(this.randomId)) * 31) + this.userData.hashCode()) * 31) + this.appData.hashCode()) * 31) + this.stitchingState.hashCode()) * 31;
        int i = this.isV2SessionSent ? 1 : 0;
        int hashCode2 = (((hashCode + i) * 31) + this.startTime.hashCode()) * 31;
        ElapsedProvider elapsedProvider = this.productionUsage;
        int hashCode3 = (((((((hashCode2 + (elapsedProvider == null ? 0 : elapsedProvider.hashCode())) * 31) + Long.hashCode(this.durationInMicro)) * 31) + this.syncStatus.hashCode()) * 31) + (this.srEnabled ? 1 : 0)) * 31;
        int i2 = this.isSrEvaluated ? 1 : 0;
        int i3 = (hashCode3 + i2) * 31;
        String str = this.ratingDialogDetection;
        return i3 + (str != null ? str.hashCode() : 0);
    }

    public final boolean isSrEvaluated() {
        return this.isSrEvaluated;
    }

    public final boolean isSrEnabled() {
        return this.srEnabled;
    }

    public final boolean isV2SessionSent() {
        return this.isV2SessionSent;
    }

    /**
     * randomID is printed unsigned, matching the pid value in toMap, so -2 shows as 4294967294.
     */
    public String toString() {
        return "IBGSession(" + "serial=" + this.serial + ", " + "id=" + this.id + ", " + "randomID=" + Integer.toUnsignedString(this.randomId) + ", " + "userData=" + this.userData + ", " + "appData=" + this.appData + ", " + "stitchingState=" + this.stitchingState + ", " + "isV2SessionSent=" + this.isV2SessionSent + ", " + "startTime=" + this.startTime + ", " + "productionUsage=" + this.productionUsage + ", " + "durationInMicro=" + this.durationInMicro + ", " + "syncStatus=" + this.syncStatus + ", " + "srEnabled=" + this.srEnabled + ", " + "isSrEvaluated=" + this.isSrEvaluated + ", " + "ratingDialogDetection=" + this.ratingDialogDetection + ")";
    }

    public static final class SessionFactory {
        private SessionFactory() {
        }

        public /* synthetic */ SessionFactory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Bit 2 supplies the default data provider and bit 4 reads srEnabled from
         * DefaultDataProvider.Features; the two defaults apply independently.
         */
        public static /* synthetic */ Session create$default(SessionFactory sessionFactory, InMemorySession inMemorySession, DataProvider dataProvider, boolean srEnabled, int mask, Object ignored) {
            if ((mask & 2) != 0) {
                dataProvider = DefaultDataProvider.getDataProvider();
            }
            if ((mask & 4) != 0) {
                srEnabled = DefaultDataProvider.Features.isSrEnabled();
            }
            return sessionFactory.create(inMemorySession, dataProvider, srEnabled);
        }

        /**
         * The explicit 0, 0, null and null for serial, duration, sync status and detection are
         * replaced through mask 9729 by -1, 0, RUNNING and null.
         */
        public final Session create(InMemorySession inMemorySession, DataProvider dataProvider, boolean srEnabled) {

            StartTime startTime = inMemorySession.getStartTime();
            boolean enabled = false;
            // srEnabled is honoured only for a foreground start; a background start time forces it
            // to false whatever the caller passed.
            if ((startTime.isBackground() ? null : startTime) != null) {
                enabled = srEnabled;
            }
            return new Session(
                    0,
                    inMemorySession.getId(),
                    inMemorySession.getRandomId(),
                    SessionUserData.companion.create(dataProvider),
                    SessionAppData.factory.fromDataProvider(dataProvider),
                    dataProvider.getStitchingState(inMemorySession.getStartTime()),
                    dataProvider.isV2SessionSent(),
                    inMemorySession.getStartTime(),
                    ElapsedProvider.factory.fromDataProvider(dataProvider),
                    0,
                    null,
                    enabled,
                    false,
                    null,
                    9729,
                    null
            );
        }
    }
}
