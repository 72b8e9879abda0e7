package app.anr3;

import android.content.Context;
import android.os.Looper;

import anr.TraceParser;

import app.crash5.CrashReporter;
import app.crash5.SessionId;

import com.instabug.library.model.State;
import com.instabug.library.util.TimeUtils;

import java.io.File;
import java.io.InputStream;

import kotlin.Pair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import parsing.CrashParser;

/**
 * An ANR as the SDK keeps and sends it: the main thread's details (its error: name, exception,
 * message, location, stack trace), every thread's details, the state of the app when it hung, the
 * session it belongs to, and where it stands in the sync (state 1: ready to be sent).
 */
public final class AnrReport {
    private final String id;
    private final String mainThreadDetails;
    private final String threadsDetails;
    private final State state;
    private final SessionId sessionId;
    private final String userId;
    private final File screenshot;
    private final CrashReporter.CrashType type;
    private int reportState;
    private int sessionCount;
    /**
     * Sent as "anr_version"; it stays "v1" unless setVersion is called.
     */
    private String version = "v1";

    AnrReport(String id, String mainThreadDetails, String threadsDetails, State state, SessionId sessionId, String userId, File screenshot, CrashReporter.CrashType type) {
        this.id = id;
        this.mainThreadDetails = mainThreadDetails;
        this.threadsDetails = threadsDetails;
        this.state = state;
        this.sessionId = sessionId;
        this.userId = userId;
        this.screenshot = screenshot;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    /** The id of the SDK session the ANR happened in (for a background ANR, its session directory's name). */
    public String getUserId() {
        return userId;
    }

    /** The report's own ids: its incident id is its session id's value. */
    public AnrReport getStateInfo() {
        return this;
    }

    public String getSessionId() {
        // Null only when the report was built without a session id.
        return sessionId != null ? sessionId.getValue() : null;
    }

    public CrashReporter.CrashType getType() {
        return type;
    }

    public void setState(int state) {
        this.reportState = state;
    }

    public void setSessionCount(int sessionCount) {
        this.sessionCount = sessionCount;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /** The body sent to the SDK's server: the state's items, then the ANR's own fields. */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        if (state != null) {
            // The state's entries go in first, so an entry named "id", "state" or another of the
            // ANR's own keys is overwritten below. Entries with a null name or value are left out.
            for (State.Entry entry : state.getEntries()) {
                if (entry.getName() != null && entry.getValue() != null) {
                    json.put(entry.getName(), entry.getValue());
                }
            }
        }
        // In org.json, put with a null value removes the key, so a missing session id or
        // screenshot leaves that key out. The type must not be null; the factory always gives ANR
        // or BG_ANR. "reported_at" is the id read as a long: id "1500" gives 1500, and an id that
        // isn't a decimal number throws NumberFormatException.
        return json.put("id", id)
                .put("title", mainThreadDetails)
                .put("threads_details", threadsDetails)
                .put("session_id", sessionId != null ? sessionId.getValue() : null)
                .put("type", type.name())
                .put("state", reportState)
                .put("sessions_count", sessionCount)
                .put("anr_version", version)
                .put("screenshot", screenshot != null ? screenshot.getName() : null)
                .put("reported_at", Long.parseLong(id));
    }

    /** Builds the ANRs of the watchdog (from the hung main thread) and of the OS's exit records (from their traces). */
    public static final class AnrReportFactory {
        private static final String EXCEPTION = "ANRError";

        /** An ANR seen now by the watchdog: the main thread's stack, with the given message. */
        public AnrReport fromMainThread(Context context, String message) throws JSONException {
            Thread main = Looper.getMainLooper().getThread();
            // "location" is the top frame of the main thread's stack, or is left out when that
            // stack is empty. The stack trace text starts with the exception line, followed by at
            // most maxFrames frames.
            CrashParser parser = new CrashParser(new CrashParser.ThreadsStrategy.CrashedThread(main),
                    maxFrames -> new JSONObject()
                            .put("name", EXCEPTION)
                            .put("exception", EXCEPTION + ": " + message)
                            .put("message", message)
                            .put("location", main.getStackTrace().length > 0 ? main.getStackTrace()[0].toString() : null)
                            .put("stackTrace", EXCEPTION + ": " + message + "\n" + stackOf(main, maxFrames)),
                    main, message, 0, 0, 48, null);
            // The id is the current time in milliseconds, so two reports made in the same
            // millisecond share it.
            return new AnrReport(String.valueOf(TimeUtils.currentTimeMillis()), parser.getCrashDetails().toString(),
                    parser.getThreadsDetails().toString(), State.getState(context), SessionId.Factory.createDefault(), null, null,
                    CrashReporter.CrashType.ANR);
        }

        /** An ANR the OS recorded while the app was in the foreground, from its trace. */
        public AnrReport fromStream(Context context, InputStream trace, State state, SessionId sessionId) throws JSONException {
            // A foreground ANR carries no session name and no screenshot.
            return fromTrace(trace, state, sessionId, null, null, CrashReporter.CrashType.ANR);
        }

        /** An ANR the OS recorded for a past session (its directory's name), from its trace. */
        public AnrReport fromStreamInBackground(Context context, InputStream trace, State state, SessionId sessionId, String sessionName, File screenshot, boolean background) throws JSONException {
            // sessionName becomes getUserId's value; background picks BG_ANR over ANR.
            return fromTrace(trace, state, sessionId, sessionName, screenshot, background ? CrashReporter.CrashType.BG_ANR : CrashReporter.CrashType.ANR);
        }

        private AnrReport fromTrace(InputStream trace, State state, SessionId sessionId, String sessionName, File screenshot, CrashReporter.CrashType type) throws JSONException {
            // The trace's main thread gives the error ("name" from the parser's message argument).
            Pair details = new TraceParser().parse(trace, EXCEPTION, EXCEPTION + ": Application Not Responding");
            // The pair's first item is the main thread's error; its second is the JSONArray of
            // every thread.
            return new AnrReport(String.valueOf(TimeUtils.currentTimeMillis()), details.getFirst().toString(),
                    ((JSONArray) details.getSecond()).toString(), state, sessionId, sessionName, screenshot, type);
        }

        /**
         * Each frame becomes "\tat " + frame + newline. A 5-frame stack with maxFrames 2 gives two
         * lines, and maxFrames 0 or less gives "".
         */
        private static String stackOf(Thread thread, int maxFrames) {
            StringBuilder builder = new StringBuilder();
            StackTraceElement[] frames = thread.getStackTrace();
            for (int i = 0; i < frames.length && i < maxFrames; i++) {
                builder.append("\tat ").append(frames[i]).append('\n');
            }
            return builder.toString();
        }
    }
}
