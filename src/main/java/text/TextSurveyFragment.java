/*
 * Shows a free-text field in place of the list that the question page otherwise uses, and saves
 * the text to the current question on every edit, with no separate submit step.
 */
package text;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.instabug.survey.R;
import com.instabug.survey.ui.SurveyActivity;

import models.Question;
import models.Task;

import questions.QuestionFragment;

/** A text question's page: the answer is what the user writes; a blank one is no answer. */
public class TextSurveyFragment extends QuestionFragment {

    public static TextSurveyFragment newInstance(Task survey, Question question) {
        TextSurveyFragment fragment = new TextSurveyFragment();
        fragment.setArguments(arguments(survey, question));
        return fragment;
    }

    @Override
    protected void setupView(View view, Bundle savedInstanceState) {
        super.setupView(view, savedInstanceState);
        // Outside a SurveyActivity the continue button is left as it is.
        if (getActivity() instanceof SurveyActivity) {
            ((SurveyActivity) getActivity()).setContinueButtonVisible(true);
        }
        listView.setVisibility(View.GONE);
        EditText answer = (EditText) findViewById(R.id.instabug_edit_text_answer);
        answer.setVisibility(View.VISIBLE);
        answer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, so each keystroke stores the answer and updates the
                // survey.
                onAnswerChanged(answer, s.toString());
            }
        });
        setupContainer(R.id.instabug_survey_mcq_grid_container);
    }

    @Override
    public void onAnswerChanged(View view, String answer) {
        // With no current question the edit is ignored.
        if (currentQuestion != null) {
            // For example "  hi " is stored as "hi", and "   " is stored as null, the same as no
            // answer.
            currentQuestion.setAnswer(answer.trim().isEmpty() ? null : answer.trim());
            updateSurvey(survey, false);
        }
    }
}
