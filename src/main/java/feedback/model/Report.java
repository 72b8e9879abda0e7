package feedback.model;

import java.util.ArrayList;
import java.util.List;

import network.model.ReportStep;

/**
 * A report the user sends from the reporting screen (a bug, feedback or question): its message,
 * the consents the user gave, the files attached to it (the screenshot) and the screens the user
 * went through before it (its steps).
 * It is kept in the SDK's store (bugs_table) until the server has it.
 */
public class Report {

    /** Where a report is on its way to the server. */
    public enum BugState {
        /**
         * Stored by name in bug_state and read back with valueOf, so renaming a constant makes
         * stored rows fail to load.
         */
        IN_PROGRESS,
        READY_TO_BE_SENT
    }

    /**
     * Set only by the constructor; there are no setters.
     */
    private String id;
    private String type;
    /**
     * Empty rather than null, so an upload before setMessage sends "".
     */
    private String message = "";
    private String consents;
    private String connectionError;
    /**
     * New reports start here. Only submit moves them to READY_TO_BE_SENT.
     */
    private BugState bugState = BugState.IN_PROGRESS;
    /**
     * The getters hand out these lists themselves: callers add to them directly.
     */
    private final List<String> attachments = new ArrayList<>();
    private final List<ReportStep> steps = new ArrayList<>();

    public Report(String id, String type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** The consents the user gave, as the JSON text kept in actionable_consent. */
    public String getConsents() {
        return consents;
    }

    public void setConsents(String consents) {
        this.consents = consents;
    }

    /** Why the last upload failed, or null. */
    public String getConnectionError() {
        return connectionError;
    }

    public void setConnectionError(String connectionError) {
        this.connectionError = connectionError;
    }

    public BugState getBugState() {
        return bugState;
    }

    public void setBugState(BugState bugState) {
        this.bugState = bugState;
    }

    /** Paths of the attached files (the screenshot). */
    public List<String> getAttachments() {
        return attachments;
    }

    /** The visited screens, in the order they were shown. */
    public List<ReportStep> getSteps() {
        return steps;
    }
}
