/*
 * Shows a thank-you screen for a rate-us survey question. The fragment retains its instance and
 * reads the question from its arguments in onCreate. setupViews then finds the title, question and
 * image views, tints them with the primary color, and schedules entrance animations for after the
 * first layout. updateTexts fills the title and message from the survey, with fallbacks, and
 * onViewCreated moves accessibility focus to the container when TalkBack is on. newInstance puts
 * the question into the arguments that onCreate reads.
 */
package survey.rateus;

import models.Question;
import models.Task;

import app.config2.AccessibilityHelper;
import app.config2.ImageTintUtils;
import app.survey.InteractiveSurveyFragment;
import app.survey.SurveyListener;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.instabug.survey.R;

import java.io.Serializable;

import attachments.AttachmentRegistry;

public abstract class BaseRateUsFragment extends InteractiveSurveyFragment {

    private TextView titleView;
    private ImageView thanksImageView;

    @Override
    protected int getLayoutRes() {
        return R.layout.survey_rate_us_fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps currentQuestion and the other fragment fields across
        // configuration changes.
        setRetainInstance(true);
        if (getArguments() != null) {
            // Without arguments currentQuestion is not assigned here, so getSurveyTitle returns
            // null and updateTexts does nothing.
            currentQuestion = (Question) getArguments().getSerializable("question");
        }
    }

    @Override
    protected void setupViews(View view, @Nullable Bundle savedInstanceState) {
        super.setupViews(view, savedInstanceState);

        titleView = view.findViewById(R.id.txt_rate_us_title);
        questionTextView = view.findViewById(R.id.txt_rate_us_question);
        thanksImageView = view.findViewById(R.id.instabug_img_thanks);

        // Each view is null-checked, so a layout missing one of these IDs only skips that view's
        // styling.
        if (thanksImageView != null) {
            thanksImageView.setColorFilter(getTintColor());

            if (getContext() != null) {
                Drawable bg = ContextCompat.getDrawable(getContext(), R.drawable.ibg_survey_ic_thanks_background);
                if (bg != null) {
                    thanksImageView.setBackgroundDrawable(applyThanksBackground(bg));
                }
            }
        }

        if (titleView != null) {
            titleView.setTextColor(getTextColor());
        }

        startEntranceAnimations();
    }

    private void startEntranceAnimations() {
        if (getContext() == null) return;

        Animation fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.ib_srv_anim_fade_in_scale);
        Animation flyInTitle = AnimationUtils.loadAnimation(getContext(), R.anim.ib_srv_anim_fly_in);
        Animation flyInQuestion = AnimationUtils.loadAnimation(getContext(), R.anim.ib_srv_anim_fly_in);

        // The offsets, in milliseconds, start the title 300 and the question 400 after the image
        // fade begins.
        flyInTitle.setStartOffset(300);
        flyInQuestion.setStartOffset(400);

        // All three animations are scheduled only through the title's layout listener, so when the
        // title view is missing none of them runs.
        if (titleView != null) {
            // Animations wait for layout so the views have their sizes. The listener removes
            // itself after the first pass, so they run once.
            final TextView title = titleView;
            title.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    title.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    runEntranceAnimations(fadeIn, flyInTitle, flyInQuestion);
                }
            });
        }
    }

    private void runEntranceAnimations(Animation fadeIn, Animation flyInTitle, Animation flyInQuestion) {
        if (thanksImageView != null) thanksImageView.startAnimation(fadeIn);
        if (titleView != null) titleView.startAnimation(flyInTitle);
        if (questionTextView != null) questionTextView.startAnimation(flyInQuestion);
    }

    protected Drawable applyThanksBackground(Drawable background) {
        return ImageTintUtils.tintDrawable(background);
    }

    @Override
    public String getSurveyTitle() {
        return (currentQuestion == null) ? null : currentQuestion.getTitle();
    }

    public void updateTexts() {
        // Needs the survey, the question view and the current question; the title view is optional
        // and is updated only when present.
        if (survey == null || questionTextView == null || currentQuestion == null) {
            return;
        }

        if (survey.getThanksTitle() != null) {
            if (titleView != null) {
                titleView.setText(survey.getThanksTitle());
            }
        } else if (titleView != null) {
            titleView.setText(R.string.instabug_custom_survey_thanks_title);
        }

        // The survey's thanks text takes precedence over the question's default text; when both
        // are null the question view keeps its current text.
        if (survey.getThanksText() != null) {
            questionTextView.setText(survey.getThanksText());
        } else if (currentQuestion.getDefaultText() != null) {
            questionTextView.setText(currentQuestion.getDefaultText());
        }
    }

    /**
     * Subclasses can override these hooks to change the title color and the image tint; both
     * default to the primary color.
     */
    protected int getTextColor() {
        return AttachmentRegistry.getPrimaryColor();
    }

    protected int getTintColor() {
        return AttachmentRegistry.getPrimaryColor();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);
        if (AccessibilityHelper.isTalkBackEnabled()) {
            View container = findViewSafe(R.id.thanks_container_layout);
            if (container != null) {
                container.requestFocus();
            }
        }
    }

    public static RateUsFragment newInstance(Task project, SurveyListener listener) {
        RateUsFragment instance = new RateUsFragment();
        Bundle args = new Bundle();
        // Only the first question of the task is used; an empty question list makes get(0) throw.
        args.putSerializable("question", (Serializable) project.getQuestions().get(0));
        instance.setArguments(args);
        instance.setSurveyListener(listener);
        return instance;
    }
}
