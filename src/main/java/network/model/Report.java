/*
 * Mutable data holder for one user report. It holds contact fields, a message, title and
 * description, severity, a count, an attachment path, an optional State and an ordered list of
 * ReportStep entries. All fields are set and read through plain accessors with no validation, so
 * any int or long value is stored as given.
 */
package network.model;

import com.instabug.library.model.State;

import java.util.ArrayList;
import java.util.List;

public class Report {

    private String email;

    private String userName;
    private String message;

    private State state;

    private String title;
    private String description;

    private List<ReportStep> steps;
    private long startTime;

    private String attachmentPath;

    private int count;

    private int severity;


    public Report() {
        // startTime starts at -1, not 0, until setStartTime is called.
        this.startTime = -1;
        this.steps = new ArrayList<>();
        // message starts as an empty string. email, userName, title, description, attachmentPath
        // and state start as null.
        this.message = "";
        this.count = 0;
    }


    public String getEmail() {
        return this.email;
    }

    public void setEmail(String mEmail) {
        this.email = mEmail;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String mMessage) {
        this.message = mMessage;
    }

    public String getAttachmentPath() {
        return this.attachmentPath;
    }

    public void setAttachmentPath(String mAttachment) {
        this.attachmentPath = mAttachment;
    }

    /**
     * Returns the report's own list, not a copy, so changes made by a caller change this report's
     * steps.
     */
    public List<ReportStep> getSteps() {
        return this.steps;
    }


    /**
     * Steps are appended, so the list keeps them in the order they were added.
     */
    public void addStep(ReportStep step) {
        if (step == null) {
            this.steps = new ArrayList<>();
        }
        this.steps.add(step);
    }

    /**
     * Null unless setState has been called.
     */
    public State getState() {
        return this.state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getSeverity() {
        return this.severity;
    }

    public void setSeverity(int severity) {
        this.severity = severity;
    }


    public int getCount() {
        return this.count;
    }

    public void setCount(int mCount) {
        this.count = mCount;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
