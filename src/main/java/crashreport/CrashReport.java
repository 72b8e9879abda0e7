package crashreport;

import com.instabug.library.model.State;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A full crash report as it is uploaded: the crash's details (its error) and threads' details,
 * whether the app handled it, the state of the app, and its place in the upload (the server's
 * token for it once sent, and its state).
 */
public final class CrashReport {
    public enum State {
        READY_TO_BE_SENT,
        LOGS_READY_TO_BE_UPLOADED
    }

    private final String id;
    private final String crashMessage;
    private final String threadsDetails;
    private final boolean handled;
    private final com.instabug.library.model.State appState;
    private String temporaryServerToken;
    private String serverToken;
    private State state = State.READY_TO_BE_SENT;

    public CrashReport(String id, String crashMessage, String threadsDetails, boolean handled, com.instabug.library.model.State appState) {
        this.id = id;
        this.crashMessage = crashMessage;
        this.threadsDetails = threadsDetails;
        this.handled = handled;
        this.appState = appState;
    }

    public String getId() {
        return id;
    }

    public boolean isHandled() {
        return handled;
    }

    public String getTemporaryServerToken() {
        return temporaryServerToken;
    }

    public void setTemporaryServerToken(String token) {
        this.temporaryServerToken = token;
    }

    public String getServerToken() {
        return serverToken;
    }

    public void setServerToken(String token) {
        this.serverToken = token;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    /** The body it is sent with: the state's items, then the crash's own fields. */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        if (appState != null) {
            for (com.instabug.library.model.State.Entry entry : appState.L()) {
                if (entry.getName() != null && entry.getValue() != null) {
                    json.put(entry.getName(), entry.getValue());
                }
            }
        }
        return json.put("id", id).put("title", crashMessage).put("threads_details", threadsDetails).put("handled", handled);
    }
}
