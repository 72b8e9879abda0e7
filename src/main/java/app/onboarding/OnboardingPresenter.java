/*
 * Builds onboarding pages and hands them to an OnboardingView. onActionSelected picks the flow.
 * The beta flow gives three pages (welcome, how to report, finish). The live flow gives one
 * welcome page, tells the view it has finished, and dismisses it five seconds later. Page texts
 * come from StringResolver with the view's string resources as the second argument, and images
 * switch between light and dark drawables by the color theme. The how-to-report text and image
 * depend on one invocation type, chosen from the configured types by selectPrimaryType.
 */
package app.onboarding;

import settings.AppSettings;

import android.os.Handler;

import com.instabug.library.InstabugColorTheme;
import com.instabug.library.R;
import com.instabug.library.CustomTexts;

import core.AttachmentRegistry;

import app.config2.StringResolver;

import invocation.InvocationType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ui.base.BasePresenter;

public class OnboardingPresenter extends BasePresenter {

    /**
     * Taken from viewRef in the constructor rather than from the parameter, and it may be null,
     * which is why every use checks it.
     */
    private final OnboardingView view;

    public OnboardingPresenter(OnboardingView view) {
        super(view);
        this.view = (OnboardingView) viewRef.get();
    }

    public void showBetaPages(){

        List pages = buildBetaPages();
        if (view != null)
            view.showPages(pages);

    }

    /**
     * Shows the single live page, then posts a dismiss to run 5 * 1000 = 5000 milliseconds later
     * on a Handler created on the calling thread. Nothing is posted when the view is null.
     */
    public void showLivePages(){

        List pages = buildLivePages();
        if (view != null) {

            view.showPages(pages);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (view != null)
                        view.dismiss();
                }
            }, 5 * 1000);

        }


    }

    /**
     * Picks one type by a fixed priority. A single-entry list wins whatever its type; otherwise
     * SHAKE comes first, then SCREENSHOT, then TWO_FINGER_SWIPE_LEFT. For example, [SCREENSHOT,
     * TWO_FINGER_SWIPE_LEFT] gives SCREENSHOT, and an empty list falls through every check to
     * FLOATING_BUTTON.
     */
    InvocationType selectPrimaryType(List types){
        if (types.size() == 1)
            // Default priority type is the only one in the list.
            return (InvocationType)types.get(0);
        else if (types.contains(InvocationType.SHAKE))
            // Default priority is shake
            return InvocationType.SHAKE;
        else if (types.contains(InvocationType.SCREENSHOT))
            // If shake is not found default priority is screenshot
            return InvocationType.SCREENSHOT;
        else if (types.contains(InvocationType.TWO_FINGER_SWIPE_LEFT))
            // If screenshot is not found default priority is gesture
            return InvocationType.TWO_FINGER_SWIPE_LEFT;
        else
            // finally if none is found, default to floating button
            return InvocationType.FLOATING_BUTTON;

    }

    /**
     * Each branch picks the light drawable only when the theme is exactly InstabugColorThemeLight,
     * and the dark one otherwise. The default branch covers SHAKE and every other type, so all of
     * them get the shake image.
     */
    private int getOnboardingImageRes(InvocationType type){

        int drawable;
        switch (type){
            case FLOATING_BUTTON:
                drawable = AttachmentRegistry.getColorTheme() == InstabugColorTheme.InstabugColorThemeLight ?  com.instabug.bug.R.drawable.ibg_bg_ic_onboarding_floating_btn :
                        com.instabug.bug.R.drawable.ibg_bg_ic_onboarding_floating_btn_dark;
                break;
            case SCREENSHOT:
                drawable = AttachmentRegistry.getColorTheme() == InstabugColorTheme.InstabugColorThemeLight ?  com.instabug.bug.R.drawable.ibg_bg_ic_onboarding_screenshot :
                        com.instabug.bug.R.drawable.ibg_bg_ic_onboarding_screenshot_dark;
                break;
            case TWO_FINGER_SWIPE_LEFT:
                drawable = AttachmentRegistry.getColorTheme() == InstabugColorTheme.InstabugColorThemeLight ?  com.instabug.bug.R.drawable.ibg_bg_ic_onboarding_swipe :
                        com.instabug.bug.R.drawable.ibg_bg_ic_onboarding_swipe_dark;
                break;
            default:
                drawable = AttachmentRegistry.getColorTheme() == InstabugColorTheme.InstabugColorThemeLight ? com.instabug.bug.R.drawable.ibg_bg_ic_onboarding_shake :
                        com.instabug.bug.R.drawable.ibg_bg_ic_onboarding_shake_dark;
                break;
        }
        return drawable;
    }

    /**
     * The order of additions is the order the pages appear in: welcome, how to report, finish.
     */
    private List buildBetaPages() {

        List pages = new ArrayList();
        pages.add(buildBetaWelcomePage());
        pages.add(buildHowToReportPage());
        pages.add(buildFinishPage());

        return pages;
    }

    private List buildLivePages() {

        List pages = new ArrayList();
        pages.add(buildLiveWelcomePage());

        return pages;
    }

    private OnboardingPageFragment buildBetaWelcomePage(){

        // Title and content stay null when the view is gone, but the page is still built with the
        // themed image.
        String title = null;
        String content = null;

        if (view != null){
            title = StringResolver.resolveStringOrDefault(CustomTexts.Key.BETA_WELCOME_MESSAGE_WELCOME_STEP_TITLE, view.getStringResource(R.string.ib_str_beta_welcome_step_title));

            content = StringResolver.resolveStringOrDefault(CustomTexts.Key.BETA_WELCOME_MESSAGE_WELCOME_STEP_CONTENT, view.getStringResource(R.string.ib_str_beta_welcome_step_content));
        }
        int resId = AttachmentRegistry.getColorTheme() == InstabugColorTheme.InstabugColorThemeLight ? com.instabug.bug.R.drawable.ibg_bg_ic_onboarding_welcome : com.instabug.bug.R.drawable.ibg_bg_ic_onboarding_welcome_dark;
        return OnboardingPageFragment.newInstance(resId, title, content);

    }

    private OnboardingPageFragment buildLiveWelcomePage(){

        String mainTitle = null;
        String content = null;
        InvocationType type;

        if (view != null){
            mainTitle = StringResolver.resolveStringOrDefault(CustomTexts.Key.LIVE_WELCOME_MESSAGE_TITLE, view.getStringResource(R.string.ib_str_live_welcome_message_title));
            // The switch has no default, so a single configured type outside these four cases
            // leaves content null while the title is still set.
            type = selectPrimaryType(getReportTypes());

            switch (type) {
                case SHAKE:
                    content = StringResolver.resolveStringOrDefault(CustomTexts.Key.LIVE_WELCOME_MESSAGE_CONTENT, view.getStringResource(R.string.ib_str_beta_welcome_how_to_report_step_content_shake));
                    break;
                case SCREENSHOT:
                    content = StringResolver.resolveStringOrDefault(CustomTexts.Key.LIVE_WELCOME_MESSAGE_CONTENT, view.getStringResource(R.string.ib_str_beta_welcome_how_to_report_step_content_screenshot));
                    break;
                case TWO_FINGER_SWIPE_LEFT:
                    content = StringResolver.resolveStringOrDefault(CustomTexts.Key.LIVE_WELCOME_MESSAGE_CONTENT, view.getStringResource(R.string.ib_str_beta_welcome_how_to_report_step_content_swipe));
                    break;
                case FLOATING_BUTTON:
                    content = StringResolver.resolveStringOrDefault(CustomTexts.Key.LIVE_WELCOME_MESSAGE_CONTENT, view.getStringResource(R.string.ib_str_beta_welcome_how_to_report_step_content_floating));
                    break;

            }
        }
        // The primary type is computed again here, outside the null check, so the image is chosen
        // even without a view. This page always asks for live padding.
        int resId = getOnboardingImageRes(selectPrimaryType(getReportTypes()));
        return OnboardingPageFragment.newLiveInstance(resId, mainTitle, content, true);

    }

    private OnboardingPageFragment buildHowToReportPage(){

        String title = null;
        String content = null;
        InvocationType type;

        if (view != null){
            // Uses the same type selection as the live page but with the how-to-report keys, so
            // its texts are resolved independently of the live welcome texts.
            title = StringResolver.resolveStringOrDefault(CustomTexts.Key.BETA_WELCOME_MESSAGE_HOW_TO_REPORT_STEP_TITLE, view.getStringResource(R.string.ib_str_beta_welcome_how_to_report_step_title));
            type = selectPrimaryType(getReportTypes());

            switch (type) {
                case SHAKE:
                    content = StringResolver.resolveStringOrDefault(CustomTexts.Key.BETA_WELCOME_MESSAGE_HOW_TO_REPORT_STEP_CONTENT, view.getStringResource(R.string.ib_str_beta_welcome_how_to_report_step_content_shake));
                    break;
                case SCREENSHOT:
                    content = StringResolver.resolveStringOrDefault(CustomTexts.Key.BETA_WELCOME_MESSAGE_HOW_TO_REPORT_STEP_CONTENT, view.getStringResource(R.string.ib_str_beta_welcome_how_to_report_step_content_screenshot));
                    break;
                case TWO_FINGER_SWIPE_LEFT:
                    content = StringResolver.resolveStringOrDefault(CustomTexts.Key.BETA_WELCOME_MESSAGE_HOW_TO_REPORT_STEP_CONTENT, view.getStringResource(R.string.ib_str_beta_welcome_how_to_report_step_content_swipe));
                    break;
                case FLOATING_BUTTON:
                    content = StringResolver.resolveStringOrDefault(CustomTexts.Key.BETA_WELCOME_MESSAGE_HOW_TO_REPORT_STEP_CONTENT, view.getStringResource(R.string.ib_str_beta_welcome_how_to_report_step_content_floating));
                    break;

            }
        }
        int resId = getOnboardingImageRes(selectPrimaryType(getReportTypes()));
        return OnboardingPageFragment.newInstance(resId, title, content);

    }


    private OnboardingPageFragment buildFinishPage(){

        String title = null;
        String content = null;
        int resId;

        if (view != null){
            title = StringResolver.resolveStringOrDefault(CustomTexts.Key.BETA_WELCOME_MESSAGE_FINISH_STEP_TITLE, view.getStringResource(R.string.ib_str_beta_welcome_finishing_step_title));
            content = StringResolver.resolveStringOrDefault(CustomTexts.Key.BETA_WELCOME_MESSAGE_FINISH_STEP_CONTENT, view.getStringResource(R.string.ib_str_beta_welcome_finishing_step_content));
        }
        // The finish image depends only on the theme, not on the invocation type.
        resId = AttachmentRegistry.getColorTheme() == InstabugColorTheme.InstabugColorThemeLight ? com.instabug.bug.R.drawable.ibg_bg_ic_onboarding_stay_updated : com.instabug.bug.R.drawable.ibg_bg_ic_onboarding_stay_updated_dark;

        return OnboardingPageFragment.newInstance(resId, title, content);

    }

    /**
     * Every call first asks the view to reset. Item 0 shows the live page and calls onFinished at
     * once, before the delayed dismiss runs. Item 1 shows the beta pages without onFinished, and
     * any other value only resets.
     */
    public void onActionSelected(int item){
        notifyReset();
        switch (item){
            case 0:
                showLivePages();
                notifyFinished();
                break;
            case 1:
                showBetaPages();
                break;
        }

    }

    private void notifyFinished(){
        if (view != null) {
            view.onFinished();
        }
    }

    private void notifyReset(){
        if (view != null){
            view.onReset();
        }
    }

    /**
     * Returns an empty ArrayList when no invocation types are set. Otherwise it returns a
     * fixed-size list over the settings array from Arrays.asList, so callers must not add or
     * remove elements; selectPrimaryType only reads it.
     */
    List getReportTypes() {
        List types = new ArrayList();
        if (AppSettings.getInstance().getInvocationTypes() != null)
            types = Arrays.asList(AppSettings.getInstance().getInvocationTypes());
        return types;
    }


}
