package models;

import app.rules.TargetingRule;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import surveys.models.Announcement;

/**
 * A survey from the SDK's server: its questions, whether it ends with the in-app review, its
 * targeting (app.rules, as an announcement's), and what the user did with it.
 */
public class Task implements Serializable {
    private long id;
    private final ArrayList<Question> questions = new ArrayList<>();
    private boolean reviewEnabled;
    private final Announcement state = new Announcement();
    private boolean completed;
    private boolean dismissed;
    private int type;
    private boolean dismissible = true;
    private boolean recurring;
    private String thanksTitle;
    private String thanksText;

    /** The survey types: questions shown one page after another, or the store-rating survey. */
    public static final int TYPE_CUSTOM = 0;
    public static final int TYPE_STORE_RATING = 2;

    public static List<Task> fromJson(JSONArray array) throws JSONException {
        List<Task> surveys = new ArrayList<>();
        // A null array yields an empty list.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            Task survey = new Task();
            // id and questions are required. One survey lacking either throws and fails the whole
            // list.
            survey.id = json.getLong("id");
            survey.reviewEnabled = json.optBoolean("in_app_review");
            survey.type = json.optInt("type", TYPE_CUSTOM);
            // A survey may be closed unanswered unless the server says otherwise.
            survey.dismissible = json.optBoolean("dismissible", true);
            survey.thanksTitle = json.has("thanks_title") ? json.getString("thanks_title") : null;
            survey.thanksText = json.has("thanks_message") ? json.getString("thanks_message") : null;
            JSONArray questions = json.getJSONArray("questions");
            for (int j = 0; j < questions.length(); j++) {
                survey.questions.add(Question.fromJson(questions.getJSONObject(j)));
            }
            if (json.has("target")) {
                survey.state.setTarget(TargetingRule.fromJson(json.getJSONObject("target").toString()));
                JSONObject frequency = json.getJSONObject("target").optJSONObject("frequency");
                // Only frequency type 2 makes a survey recurring; without a target it stays
                // non-recurring.
                survey.recurring = frequency != null && frequency.optInt("type") == 2;
            }
            surveys.add(survey);
        }
        return surveys;
    }

    /** The answers given, one per answered question, to send. */
    public JSONArray answersJson() throws JSONException {
        JSONArray answers = new JSONArray();
        for (Question question : questions) {
            // Unanswered questions send nothing.
            if (question.getAnswer() != null) {
                answers.put(question.answerJson());
            }
        }
        return answers;
    }

    public long getId() {
        return id;
    }

    /**
     * This is the live list; questions added or removed here change the survey.
     */
    public ArrayList<Question> getQuestions() {
        return questions;
    }

    /** The first question not answered yet, or null. */
    public Question getCurrentQuestion() {
        for (Question question : questions) {
            if (question.getAnswer() == null) {
                return question;
            }
        }
        return null;
    }

    public boolean isReviewEnabled() {
        return reviewEnabled;
    }

    /** Shows, as an announcement does, while unanswered, targeted here and its frequency allows. */
    public boolean shouldShow() {
        // completed is set by both markCompleted and dismiss, so either one stops the survey from
        // showing.
        return !completed && state.shouldShow();
    }

    public void markAsShown() {
        state.markAsShown();
    }

    public void markCompleted() {
        completed = true;
        state.answer("completed");
    }

    public void dismiss() {
        completed = true;
        dismissed = true;
        state.dismiss();
    }

    public boolean isCompleted() {
        return completed;
    }

    public JSONArray eventsJson() throws JSONException {
        return state.eventsJson();
    }

    public int getType() {
        return type;
    }

    public boolean isStoreRatingSurvey() {
        return type == TYPE_STORE_RATING;
    }

    /** A survey that opens with a star-rating question: its continue button is active from the start. */
    public boolean isStarRatingSurvey() {
        // A survey with no questions is never a star-rating survey.
        return !questions.isEmpty() && questions.get(0).getType() == Question.TYPE_STAR_RATING;
    }

    /** Whether the user may close it unanswered (its close button, a swipe down). */
    public boolean isDismissible() {
        return dismissible;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    public String getThanksTitle() {
        return thanksTitle;
    }

    public String getThanksText() {
        return thanksText;
    }

    public ArrayList<Announcement.Event> getEvents() {
        return state.getEvents();
    }

    /** A recurring survey (its frequency lets it show again) may be answered anew. */
    public boolean canReset() {
        return recurring;
    }

    /** Before it shows again, the answers and events of its earlier showing go. */
    public void reset() {
        for (Question question : questions) {
            // With every answer cleared, getCurrentQuestion returns the first question again.
            question.setAnswer(null);
        }
        state.getEvents().clear();
    }

    /** Its events (what the user did) are done with: they were sent. */
    public void finishLogs() {
        state.getEvents().clear();
    }

    /** Its answers are done with: they were sent. */
    public void finishFrames() {
        for (Question question : questions) {
            question.setAnswer(null);
        }
    }
}
