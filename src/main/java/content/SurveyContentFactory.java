package content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import callbacks.SessionListener;

import com.instabug.survey.R;

import models.Question;
import models.Task;

/**
 * The content that shows a survey's question in the survey screen: its title and a button per
 * option; an answer completes the survey and hands it to the screen.
 */
public final class SurveyContentFactory {
    private SurveyContentFactory() {
    }

    public static Fragment createContent(Task survey, Question question) {
        Bundle args = new Bundle();
        args.putSerializable("KEY_SURVEY_ARGUMENT", survey);
        args.putInt("question", survey.getQuestions().indexOf(question));
        QuestionContent content = new QuestionContent();
        content.setArguments(args);
        return content;
    }

    public static final class QuestionContent extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.instabug_survey_question, container, false);
            Task survey = (Task) requireArguments().getSerializable("KEY_SURVEY_ARGUMENT");
            Question question = survey.getQuestions().get(requireArguments().getInt("question"));
            ((TextView) root.findViewById(R.id.instabug_text_view_question)).setText(question.getTitle());
            LinearLayout options = root.findViewById(R.id.instabug_survey_options);
            for (String option : question.getOptions()) {
                Button button = new Button(getContext());
                button.setText(option);
                button.setOnClickListener(view -> {
                    question.setAnswer(option);
                    survey.markCompleted();
                    ((SessionListener) requireActivity()).addListener(survey);
                });
                options.addView(button);
            }
            return root;
        }
    }
}
