package questions;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.survey.InteractiveSurveyFragment;

import com.instabug.survey.R;
import com.instabug.survey.ui.SurveyActivity;

import controls.ButtonStyle;

import models.Question;
import models.Task;

/**
 * A survey's page for one question (its "question" argument): its title and its answer's views;
 * the survey screen's continue button can be tapped once the page's answer is given.
 */
public abstract class QuestionFragment extends InteractiveSurveyFragment {

    protected ListView listView;
    protected View contentView;

    /** The page's arguments: the survey and the question it shows. */
    protected static Bundle arguments(Task survey, Question question) {
        Bundle args = new Bundle();
        args.putSerializable("survey", survey);
        args.putSerializable("question", question);
        return args;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.instabug_survey_question;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, currentQuestion is not set here.
            currentQuestion = (Question) getArguments().getSerializable("question");
        }
    }

    @Override
    protected void setupViews(View view, Bundle savedInstanceState) {
        super.setupViews(view, savedInstanceState);
        setupView(view, savedInstanceState);
        // Runs after the views are set up, so the button reflects an answer the question already
        // holds, without going on.
        updateSurvey(survey, false);
    }

    /** The question's title and its options as a list, a chosen one being the answer. */
    protected void setupView(View view, Bundle savedInstanceState) {
        // Looked up before the early return, because subclasses use listView after calling this
        // even when there is no question.
        contentView = findViewById(R.id.instabug_survey_mcq_grid_container);
        listView = (ListView) findViewById(R.id.instabug_survey_options);
        // The adapter needs a context, and without a question there is nothing to show.
        if (currentQuestion == null || getContext() == null) {
            return;
        }
        questionTextView.setText(currentQuestion.getTitle());
        // A row's position indexes getOptions, so the options' order must stay as shown.
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, currentQuestion.getOptions()));
        listView.setOnItemClickListener((parent, item, position, id) -> onAnswerChanged(item, currentQuestion.getOptions().get(position)));
    }

    protected View findViewById(int id) {
        // A missing view may come back null; setupContainer checks for it.
        return findViewSafe(id);
    }

    /** Shows the page's answer views held in that container. */
    protected void setupContainer(int id) {
        View container = findViewById(id);
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }
    }

    public abstract void onAnswerChanged(View view, String answer);

    /**
     * The survey screen's continue button follows the page's answer: it can be tapped only once
     * one is given; with goOn, the screen goes on to the next question at once.
     */
    protected void updateSurvey(Task survey, boolean goOn) {
        if (!(getActivity() instanceof SurveyActivity)) {
            return;
        }
        // Any non-null answer counts as given, so a cleared answer must be set to null.
        boolean answered = currentQuestion != null && currentQuestion.getAnswer() != null;
        ((SurveyActivity) getActivity()).setContinueButtonStyle(ButtonStyle.PRIMARY, answered);
        // goOn without an answer only restyles the button.
        if (goOn && answered) {
            // Clicking the activity's button runs the same path as the user's tap.
            getActivity().findViewById(R.id.instabug_survey_continue).performClick();
        }
    }

    @Override
    public String getSurveyTitle() {
        // Null while no question was read from the arguments.
        return currentQuestion == null ? null : currentQuestion.getTitle();
    }
}
