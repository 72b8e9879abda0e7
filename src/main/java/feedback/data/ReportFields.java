package feedback.data;

import common.ClockSource;
import common.TraceRecord;

/**
 * Holds the column descriptors for the report table as shared static constants, reached through
 * one INSTANCE and the getters below.
 */
public final class ReportFields {
    public static final ReportFields INSTANCE;

    private static final TraceRecord ACTIONABLE_CONSENT;
    private static final TraceRecord BACKEND_FRUSTRATING_EXPERIENCE_ID;
    private static final TraceRecord BUG_STATE;
    private static final TraceRecord CATEGORIES_LIST;
    private static final TraceRecord CONNECTION_ERROR;
    private static final TraceRecord ID;
    private static final TraceRecord INITIAL_FRUSTRATING_EXPERIENCE_ID;
    private static final TraceRecord MESSAGE;
    private static final TraceRecord STATE;
    private static final TraceRecord TEMPORARY_SERVER_TOKEN;
    private static final TraceRecord TYPE;
    private static final TraceRecord VIEW_HIERARCHY;

    static {
        // INSTANCE is assigned before the fields, so code run during this block sees INSTANCE set
        // but later fields still null.
        ReportFields reportFields = new ReportFields();
        INSTANCE = reportFields;
        // Each field pairs a column name with a Boolean flag; id, bug_state,
        // temporary_server_token, type, categories_list and view_hierarchy get TRUE, the rest
        // FALSE. Keep the flag when renaming a column.
        ID = ClockSource.create("id", Boolean.TRUE);
        MESSAGE = ClockSource.create("message", Boolean.FALSE);
        BUG_STATE = ClockSource.create("bug_state", Boolean.TRUE);
        TEMPORARY_SERVER_TOKEN = ClockSource.create("temporary_server_token", Boolean.TRUE);
        TYPE = ClockSource.create("type", Boolean.TRUE);
        CATEGORIES_LIST = ClockSource.create("categories_list", Boolean.TRUE);
        VIEW_HIERARCHY = ClockSource.create("view_hierarchy", Boolean.TRUE);
        STATE = ClockSource.create("state", Boolean.FALSE);
        CONNECTION_ERROR = ClockSource.create("connection_error", Boolean.FALSE);
        ACTIONABLE_CONSENT = ClockSource.create("actionable_consent", Boolean.FALSE);
        INITIAL_FRUSTRATING_EXPERIENCE_ID = ClockSource.create("initial_frustrating_experience_id", Boolean.FALSE);
        BACKEND_FRUSTRATING_EXPERIENCE_ID = ClockSource.create("backend_frustrating_experience_id", Boolean.FALSE);
    }

    /**
     * Private so INSTANCE stays the only instance.
     */
    private ReportFields() {
    }

    /**
     * Getters return the same shared TraceRecord every call; callers must not rely on getting a
     * fresh object.
     */
    public static final TraceRecord getACTIONABLE_CONSENT() {
        return ACTIONABLE_CONSENT;
    }

    public static final TraceRecord getBACKEND_FRUSTRATING_EXPERIENCE_ID() {
        return BACKEND_FRUSTRATING_EXPERIENCE_ID;
    }

    public static final TraceRecord getBUG_STATE() {
        return BUG_STATE;
    }

    public static final TraceRecord getCATEGORIES_LIST() {
        return CATEGORIES_LIST;
    }

    public static final TraceRecord getCONNECTION_ERROR() {
        return CONNECTION_ERROR;
    }

    public static final TraceRecord getID() {
        return ID;
    }

    public static final TraceRecord getINITIAL_FRUSTRATING_EXPERIENCE_ID() {
        return INITIAL_FRUSTRATING_EXPERIENCE_ID;
    }

    public static final TraceRecord getMESSAGE() {
        return MESSAGE;
    }

    public static final TraceRecord getSTATE() {
        return STATE;
    }

    public static final TraceRecord getTEMPORARY_SERVER_TOKEN() {
        return TEMPORARY_SERVER_TOKEN;
    }

    public static final TraceRecord getTYPE() {
        return TYPE;
    }

    public static final TraceRecord getVIEW_HIERARCHY() {
        return VIEW_HIERARCHY;
    }
}
