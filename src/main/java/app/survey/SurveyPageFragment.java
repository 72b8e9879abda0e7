/*
 * Shows one survey question full screen. createInstance stores the survey and the skip flag in the
 * fragment's arguments. onCreateView reads them back, picks the question and puts that question's
 * content fragment into a FrameLayout it creates.
 */
package app.survey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import content.SurveyContentFactory;

import models.Question;
import models.Task;

/**
 * A survey opened whole from a page's card: the page of its current question (with skipAnswering,
 * of the question after it) over the whole screen.
 */
public class SurveyPageFragment extends Fragment {

    static SurveyPageFragment createInstance(Task survey, boolean skipAnswering) {
        Bundle args = new Bundle();
        args.putSerializable("survey", survey);
        args.putBoolean("skip_answering", skipAnswering);
        SurveyPageFragment fragment = new SurveyPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout page = new FrameLayout(inflater.getContext());
        // The generated id gives the child fragment transaction a container to replace into.
        page.setId(View.generateViewId());
        Task survey = (Task) requireArguments().getSerializable("survey");
        Question question = survey.getCurrentQuestion();
        // With skip_answering, the question after the current one is shown. Example: a current
        // question at index 2 of 5 shows index 3; if the current one is last, question becomes
        // null, nothing is added and the page stays empty.
        if (question != null && requireArguments().getBoolean("skip_answering")) {
            int next = survey.getQuestions().indexOf(question) + 1;
            question = next < survey.getQuestions().size() ? survey.getQuestions().get(next) : null;
        }
        // On recreation the child fragment manager restores its content itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null && question != null) {
            getChildFragmentManager().beginTransaction().replace(page.getId(), SurveyContentFactory.createContent(survey, question)).commit();
        }
        return page;
    }
}
