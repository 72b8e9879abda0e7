package models;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One question of a survey: its title, its answer options, and the answer given.
 */
public class Question implements Serializable {
    private long id;
    private String title;
    private final ArrayList<String> options = new ArrayList<>();
    private String answer;
    private int type;
    private String defaultText;

    /** The question types, each shown by its own page (content.SurveyContentFactory). */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_MCQ = 1;
    public static final int TYPE_STAR_RATING = 2;
    public static final int TYPE_IMAGE = 4;

    static Question fromJson(JSONObject json) throws JSONException {
        Question question = new Question();
        // A missing id throws, which fails the parse of the whole survey list.
        question.id = json.getLong("id");
        question.title = json.optString("title");
        // A missing type is read as a multiple-choice question.
        question.type = json.optInt("type", TYPE_MCQ);
        question.defaultText = json.has("default_text") ? json.getString("default_text") : null;
        JSONArray options = json.optJSONArray("options");
        // A missing options array leaves the list empty.
        for (int i = 0; options != null && i < options.length(); i++) {
            question.options.add(options.getString(i));
        }
        return question;
    }

    JSONObject answerJson() throws JSONException {
        // Task.answersJson calls this only for answered questions.
        return new JSONObject().put("question_id", id).put("value", answer);
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<String> getOptions() {
        // This is the live list, so callers' changes change this question.
        return options;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getType() {
        return type;
    }

    /** The text a rate-us page shows when its survey has no thanks text of its own. */
    public String getDefaultText() {
        return defaultText;
    }
}
