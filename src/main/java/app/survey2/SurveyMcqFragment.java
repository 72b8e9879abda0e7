/*
 * Shows the first question of a survey Task as a list inside SurveyActivity. newInstance stores
 * the task and its first question as serialized arguments, and onCreate restores the task into the
 * inherited survey field. setupView shows the continue button, the content and the list, plus a
 * fade overlay themed light or dark. Changing an answer and starting a touch scroll both push the
 * survey through updateSurvey.
 */
package app.survey2;

import models.Question;
import models.Task;

import questions.QuestionFragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.instabug.survey.R;
import com.instabug.survey.ui.SurveyActivity;

import java.io.Serializable;

import attachments.AttachmentRegistry;

import com.instabug.library.InstabugColorTheme;

public class SurveyMcqFragment extends QuestionFragment {


    // View that shows the fade effect
    private View fadeView;

    public static SurveyMcqFragment newInstance(Task task) {
        Bundle args = new Bundle();
        args.putSerializable("survey", task);
        // Requires a task with at least one question, since only the first one is stored here.
        args.putSerializable("question", (Serializable) task.getQuestions().get(0));
        SurveyMcqFragment fragment = new SurveyMcqFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAnswerChanged(View v, String answer) {
        // A null survey, null questions or an empty list all leave the answer unrecorded.
        // Otherwise the answer is written to the first question before updateSurvey runs.
        if (survey != null && survey.getQuestions() != null) {
            if (survey.getQuestions().size() == 0) {
                return;
            }
            Question question = (Question) survey.getQuestions().get(0);
            question.setAnswer(answer);

            updateSurvey(survey, false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a list view no scroll listener is registered, so only answer changes update the
        // survey.
        if (listView == null) return;
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (survey == null) {
                    return;
                }

                // Only the start of a finger drag triggers an update; fling and idle states do
                // not.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    updateSurvey(survey, false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }

        });
    }

    @Override
    protected void setupView(View view, Bundle savedInstanceState) {
        super.setupView(view, savedInstanceState);
        fadeView = findViewById(R.id.survey_mcq_fade);

        // This return comes before the cast; hosting the fragment in an activity that is not
        // SurveyActivity would make the cast throw ClassCastException.
        if (getActivity() == null) {
            return;
        }

        ((SurveyActivity) getActivity()).setContinueButtonVisible(true);

        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }

        if (listView != null) {
            listView.setEnabled(true);
            listView.setVerticalScrollBarEnabled(false);
        }

        // When the fade view is absent, theming and setupContainer are both skipped.
        if (fadeView == null) {
            return;
        }

        if (AttachmentRegistry.getColorTheme() == InstabugColorTheme.InstabugColorThemeLight) {
            fadeView.setBackgroundResource(R.drawable.ibg_survey_mcq_fade_light);
        } else {
            fadeView.setBackgroundResource(R.drawable.ibg_survey_mcq_fade_dark);
        }

        fadeView.setVisibility(View.VISIBLE);
        setupContainer(R.id.instabug_survey_mcq_grid_container);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onViewCreated, so the survey is restored before the scroll listener
        // can read it.
        if (getArguments() != null) {
            survey = (Task) getArguments().getSerializable("survey");
        }
    }
}
