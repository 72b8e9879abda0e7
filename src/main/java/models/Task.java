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

    public static List<Task> fromJson(JSONArray array) throws JSONException {
        List<Task> surveys = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            Task survey = new Task();
            survey.id = json.getLong("id");
            survey.reviewEnabled = json.optBoolean("in_app_review");
            JSONArray questions = json.getJSONArray("questions");
            for (int j = 0; j < questions.length(); j++) {
                survey.questions.add(Question.fromJson(questions.getJSONObject(j)));
            }
            if (json.has("target")) {
                survey.state.setTarget(TargetingRule.fromJson(json.getJSONObject("target").toString()));
            }
            surveys.add(survey);
        }
        return surveys;
    }

    /** The answers given, one per answered question, to send. */
    public JSONArray answersJson() throws JSONException {
        JSONArray answers = new JSONArray();
        for (Question question : questions) {
            if (question.getAnswer() != null) {
                answers.put(question.answerJson());
            }
        }
        return answers;
    }

    public long getId() {
        return id;
    }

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
        state.dismiss();
    }

    public boolean isCompleted() {
        return completed;
    }

    public JSONArray eventsJson() throws JSONException {
        return state.eventsJson();
    }
}
