/*
 * Holds twelve report field names as constants, each a Kotlin Pair of the name string and a
 * Boolean flag. All pairs are built once in the static initializer and exposed through static
 * getters. The class follows the Kotlin object style: the constructor is private and the only
 * instance sits in INSTANCE, though every getter is static and never touches it.
 */
package feedback.data;

import kotlin.Pair;
import kotlin.TuplesKt;

public final class ReportFields {
    /**
     * Assigned in the static initializer before any pair is built; no second instance can exist
     * because the constructor is private.
     */
    public static final ReportFields INSTANCE;

    private static final Pair ACTIONABLE_CONSENT;
    private static final Pair BACKEND_FRUSTRATING_EXPERIENCE_ID;
    private static final Pair BUG_STATE;
    private static final Pair CATEGORIES_LIST;
    private static final Pair CONNECTION_ERROR;
    private static final Pair ID;
    private static final Pair INITIAL_FRUSTRATING_EXPERIENCE_ID;
    private static final Pair MESSAGE;
    private static final Pair STATE;
    private static final Pair TEMPORARY_SERVER_TOKEN;
    private static final Pair TYPE;
    private static final Pair VIEW_HIERARCHY;

    static {
        ReportFields reportFields = new ReportFields();
        INSTANCE = reportFields;
        // Flags split evenly: id, bug_state, temporary_server_token, type, categories_list and
        // view_hierarchy get TRUE, and the other six get FALSE; what the flag governs is up to the
        // code that reads these pairs.
        ID = TuplesKt.to("id", Boolean.TRUE);
        MESSAGE = TuplesKt.to("message", Boolean.FALSE);
        BUG_STATE = TuplesKt.to("bug_state", Boolean.TRUE);
        TEMPORARY_SERVER_TOKEN = TuplesKt.to("temporary_server_token", Boolean.TRUE);
        TYPE = TuplesKt.to("type", Boolean.TRUE);
        CATEGORIES_LIST = TuplesKt.to("categories_list", Boolean.TRUE);
        VIEW_HIERARCHY = TuplesKt.to("view_hierarchy", Boolean.TRUE);
        STATE = TuplesKt.to("state", Boolean.FALSE);
        CONNECTION_ERROR = TuplesKt.to("connection_error", Boolean.FALSE);
        ACTIONABLE_CONSENT = TuplesKt.to("actionable_consent", Boolean.FALSE);
        INITIAL_FRUSTRATING_EXPERIENCE_ID = TuplesKt.to("initial_frustrating_experience_id", Boolean.FALSE);
        BACKEND_FRUSTRATING_EXPERIENCE_ID = TuplesKt.to("backend_frustrating_experience_id", Boolean.FALSE);
    }

    private ReportFields() {
    }

    /**
     * Getters return the same shared Pair every call; callers must not rely on getting a
     * fresh object.
     */
    public static final Pair getACTIONABLE_CONSENT() {
        return ACTIONABLE_CONSENT;
    }

    public static final Pair getBACKEND_FRUSTRATING_EXPERIENCE_ID() {
        return BACKEND_FRUSTRATING_EXPERIENCE_ID;
    }

    public static final Pair getBUG_STATE() {
        return BUG_STATE;
    }

    public static final Pair getCATEGORIES_LIST() {
        return CATEGORIES_LIST;
    }

    public static final Pair getCONNECTION_ERROR() {
        return CONNECTION_ERROR;
    }

    public static final Pair getID() {
        return ID;
    }

    public static final Pair getINITIAL_FRUSTRATING_EXPERIENCE_ID() {
        return INITIAL_FRUSTRATING_EXPERIENCE_ID;
    }

    public static final Pair getMESSAGE() {
        return MESSAGE;
    }

    public static final Pair getSTATE() {
        return STATE;
    }

    public static final Pair getTEMPORARY_SERVER_TOKEN() {
        return TEMPORARY_SERVER_TOKEN;
    }

    public static final Pair getTYPE() {
        return TYPE;
    }

    /**
     * Returns the pair whose first value is "view_hierarchy" and whose second is TRUE.
     */
    public static final Pair getVIEW_HIERARCHY() {
        return VIEW_HIERARCHY;
    }
}
