package surveys.models;

import app.filters.PrimitiveTypeFilter;
import app.rules.RuleCondition;
import app.rules.SyncStatus;
import app.rules.TargetingRule;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An announcement from the SDK's server: its text and answer options, its targeting (app.rules),
 * and what the user did with it (the events sent back with the answer).
 */
public class Announcement implements Serializable {
    private long id;
    private String title;
    private String description;
    private final ArrayList<String> options = new ArrayList<>();
    private TargetingRule target = new TargetingRule();
    private final ArrayList<Event> events = new ArrayList<>();
    /**
     * NOT_AVAILABLE until answered or dismissed; both set READY_TO_SEND.
     */
    private SyncStatus syncStatus = SyncStatus.NOT_AVAILABLE;
    private String answer;
    private long shownAt;

    /** One thing the user did: "show", "submit" (with the chosen option) or "dismiss", and when (s). */
    public static final class Event implements Serializable {
        final String type;
        final String value;
        /**
         * Seconds since the epoch, taken when the event is created.
         */
        final long timestamp = System.currentTimeMillis() / 1000;

        Event(String type, String value) {
            this.type = type;
            this.value = value;
        }

        JSONObject toJson() throws JSONException {
            return new JSONObject().put("event_type", type).put("timestamp", timestamp).put("value", value);
        }
    }

    public static List<Announcement> fromJson(JSONArray array) throws JSONException {
        List<Announcement> announcements = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            Announcement announcement = new Announcement();
            // getLong throws when id is missing, failing the whole array; a missing title or
            // description reads as "".
            announcement.id = json.getLong("id");
            announcement.title = json.optString("title");
            announcement.description = json.optString("description");
            JSONArray options = json.optJSONArray("options");
            for (int j = 0; options != null && j < options.length(); j++) {
                announcement.options.add(options.getString(j));
            }
            // Without a target, the default TargetingRule stays.
            if (json.has("target")) {
                announcement.target = TargetingRule.fromJson(json.getJSONObject("target").toString());
            }
            announcements.add(announcement);
        }
        return announcements;
    }

    /**
     * Shows while it is unanswered, its frequency lets it show again, and its targeting holds on
     * this device: all its conditions, or one of them when its operator is "or".
     */
    public boolean shouldShow() {
        // Any answer stops it showing, even the empty one a dismiss leaves.
        if (answer != null || !target.getFrequency().allowsShowingAgain(shownAt)) {
            return false;
        }
        PrimitiveTypeFilter device = PrimitiveTypeFilter.create();
        List<?> conditions = target.queryPrimitiveTypes();
        boolean any = false;
        boolean all = true;
        for (Object condition : conditions) {
            boolean holds = device.holds((RuleCondition) condition);
            any |= holds;
            all &= holds;
        }
        // With no conditions it shows. With two conditions where one holds, it shows under "or"
        // but not otherwise.
        return conditions.isEmpty() || ("or".equals(target.getOperator()) ? any : all);
    }

    public void markAsShown() {
        // Milliseconds, unlike the events' seconds; the frequency check reads this value.
        shownAt = System.currentTimeMillis();
        events.add(new Event("show", null));
    }

    /** The user's answer: it is kept, and waits to be sent. */
    public void answer(String option) {
        answer = option;
        events.add(new Event("submit", option));
        syncStatus = SyncStatus.READY_TO_SEND;
    }

    /** Closed without an answer: it doesn't show again, and that too is sent. */
    public void dismiss() {
        // An empty answer, not null, so shouldShow treats it as answered.
        answer = "";
        events.add(new Event("dismiss", null));
        syncStatus = SyncStatus.READY_TO_SEND;
    }

    public JSONArray eventsJson() throws JSONException {
        JSONArray array = new JSONArray();
        for (Event event : events) {
            array.put(event.toJson());
        }
        return array;
    }

    /** Takes what the user did with the same announcement kept before. */
    public void keepStateOf(Announcement kept) {
        // This one's state is overwritten by the kept one's, and the kept events are added after
        // its own.
        answer = kept.answer;
        shownAt = kept.shownAt;
        syncStatus = kept.syncStatus;
        events.addAll(kept.events);
    }

    public void setTarget(TargetingRule target) {
        this.target = target;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getOptions() {
        return options;
    }

    public String getAnswer() {
        return answer;
    }

    /**
     * The live list, not a copy; changes to it go into what is sent.
     */
    public ArrayList<Event> getEvents() {
        return events;
    }

    public SyncStatus getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(SyncStatus syncStatus) {
        this.syncStatus = syncStatus;
    }
}
