package crashreport;

import android.content.Context;
import android.net.Uri;

import app.crash5.CrashReporter;
import app.crash5.SessionId;
import app.session.Session;

import attachments.AttachmentRegistry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A full crash report as it is kept (crashes_table) and uploaded: the crash's details (its error)
 * and threads' details, whether the app handled it, the state of the app, the SDK session it ended,
 * its attached files (under the report's own folder), and its place in the upload (the server's
 * token for it once sent, and its state).
 */
public final class CrashReport implements CrashReporter {
    public enum State {
        READY_TO_BE_SENT,
        LOGS_READY_TO_BE_UPLOADED
    }

    public static final Companion Companion = new Companion();

    private final String id;
    private final com.instabug.library.model.State appState;
    private final boolean ndk;
    private final List<Uri> attachments = new ArrayList<>();
    private String crashMessage;
    private String threadsDetails;
    private boolean handled;
    private SessionId sessionId;
    private String temporaryServerToken;
    /**
     * A new report starts ready to be sent.
     */
    private State state = State.READY_TO_BE_SENT;

    public CrashReport(String id, com.instabug.library.model.State appState, boolean handled, boolean ndk) {
        this.id = id;
        this.appState = appState;
        this.handled = handled;
        this.ndk = ndk;
    }

    /** Builds a new report (a fresh id) of the app's state. */
    public static final class Builder {
        public CrashReport build(com.instabug.library.model.State state, Context context, boolean handled, boolean ndk) {
            // The context is not used. Each build gets a fresh random id, so each report gets its
            // own folder.
            return new CrashReport(UUID.randomUUID().toString(), state, handled, ndk);
        }
    }

    /** The report's tie to the SDK session it ended. */
    public static final class Companion {
        /** The report belongs to the SDK session running now, if any. */
        public void configureSession(CrashReport crash, Context context) {
            Session session = AttachmentRegistry.getCurrentSession();
            if (session != null) {
                // With no current session, the report keeps whatever sessionId it already had,
                // which is null for a new report.
                crash.sessionId = SessionId.Factory.fromValue(session.getId());
            }
        }

        public void resetSession(CrashReport crash) {
            crash.sessionId = null;
        }
    }

    public String getId() {
        return id;
    }

    public com.instabug.library.model.State getAppState() {
        return appState;
    }

    public String getCrashMessage() {
        return crashMessage;
    }

    public CrashReport setCrashMessage(String crashMessage) {
        this.crashMessage = crashMessage;
        return this;
    }

    public String getThreadsDetails() {
        return threadsDetails;
    }

    public CrashReport setThreadsDetails(String threadsDetails) {
        this.threadsDetails = threadsDetails;
        return this;
    }

    public boolean isHandled() {
        return handled;
    }

    public CrashReport setHandled(boolean handled) {
        this.handled = handled;
        return this;
    }

    public List<Uri> getAttachments() {
        // Returns the report's own list, so a caller's changes to it change the report's
        // attachments.
        return attachments;
    }

    public void addAttachment(Uri uri) {
        attachments.add(uri);
    }

    public String getTemporaryServerToken() {
        return temporaryServerToken;
    }

    public void setTemporaryServerToken(String token) {
        this.temporaryServerToken = token;
    }

    public State getState() {
        return state;
    }

    public CrashReport setState(State state) {
        this.state = state;
        return this;
    }

    public void setSessionId(SessionId sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public SessionId getSessionId() {
        return sessionId;
    }

    /** The report's folder, where its attached files are copied. */
    @Override
    public File getReportFile(Context context) {
        // One folder per report under the app's files directory, named "crashes/" followed by the
        // report's id.
        return new File(context.getFilesDir(), "crashes/" + id);
    }

    @Override
    public CrashType getCrashType() {
        // The handled flag wins over ndk, so a handled NDK crash counts as non-fatal.
        return handled ? CrashType.NonFatalCrash : ndk ? CrashType.NDKCrash : CrashType.FatalCrash;
    }

    /** The body it is sent with: the state's items, then the crash's own fields. */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        if (appState != null) {
            for (com.instabug.library.model.State.Entry entry : appState.getEntries()) {
                // State entries with a null name or value are skipped.
                if (entry.getName() != null && entry.getValue() != null) {
                    json.put(entry.getName(), entry.getValue());
                }
            }
        }
        // putOpt leaves session_id out when there is no session.
        json.putOpt("session_id", sessionId != null ? sessionId.getValue() : null);
        // These keys go in after the state's items, so they replace a state entry of the same
        // name. org.json's put with a null value removes the key, so a null message leaves no
        // "title".
        return json.put("id", id).put("title", crashMessage).put("threads_details", threadsDetails).put("handled", handled);
    }
}
