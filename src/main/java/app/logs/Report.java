/*
 * A report holding an id, attachment and tag lists, and property and user-data maps, plus a
 * listener callback for delivering finished reports. The collections are created empty with the
 * object and are never replaced.
 */
package app.logs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Report {

    private String                  id;
    private ArrayList               attachments     = new ArrayList<>();
    private ArrayList               userAttachments = new ArrayList<>();
    private ArrayList               tags            = new ArrayList<>();
    private HashMap                 properties      = new HashMap<>();
    private HashMap                 userData        = new HashMap<>();

    /**
     * These getters return the live collections, not copies, so callers fill a report by mutating
     * them directly.
     */
    public ArrayList getUserAttachments() { return userAttachments; }
    public HashMap getUserData() { return userData; }
    public ArrayList getTags() { return tags; }

    /**
     * Callback through which a finished report is handed to a receiver.
     */
    public interface ReportListener {
        void onReport(Report report);
    }

    public List getAttachments() {
        return attachments;
    }

    public HashMap getProperties() {
        return properties;
    }

    public String getId() {
        return id;
    }

}
