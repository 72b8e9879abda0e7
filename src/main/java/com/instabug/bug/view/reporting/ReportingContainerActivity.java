package com.instabug.bug.view.reporting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.instabug.bug.R;
import com.instabug.library.SdkActivity;

import app.bugreport.AskQuestionFragment;
import app.bugreport2.BugReportFragment;
import app.screen2.ScreenView;
import bugreport.steps.RensaFenListFragment;
import feedback.FeedbackFragment;
import reporting.preview.PreviewStep;
import reporting.preview.ReproStepCacheModel;
import reporting.preview.ReproStepPreviewFragment;
import soltadex.SoltaDexFragment;
import ui.disclaimer.DisclaimerDetailsFragment;
import ui.disclaimer.DisclaimerItem;
import ui.disclaimer.DisclaimerListFragment;

/**
 * The SDK's reporting screen: it hosts the form of the report type it was opened for ("feedback",
 * "bug" or "frustrating experience"), and over it the list of what the report carries (the
 * disclaimers) and their details, or its visited screens and a step's preview.
 */
public class ReportingContainerActivity extends AppCompatActivity
        implements SdkActivity, ScreenView, DisclaimerListFragment.DisclaimerSelectionListener {
    public static final String EXTRA_REPORT_TYPE = "report_type";

    public static Intent getIntent(Context context, String reportType) {
        Intent intent = new Intent(context, ReportingContainerActivity.class);
        intent.putExtra(EXTRA_REPORT_TYPE, reportType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ibg_bug_activity_reporting);
        // Added only on the first creation. After recreation the fragment manager restores the
        // form and any list over it, and adding again would put a second form on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.instabug_fragment_container, createForm(getIntent().getStringExtra(EXTRA_REPORT_TYPE)))
                    .commit();
        }
    }

    /** Shows what the report carries over the form; back returns to it. */
    public void showDisclaimers() {
        showOverForm(DisclaimerListFragment.newInstance());
    }

    /** Shows the visited screens of the report over the form; back returns to it. */
    public void showReproSteps() {
        showOverForm(RensaFenListFragment.newInstance(getString(R.string.ibg_bug_visited_screens)));
    }

    @Override
    public void showResult(PreviewStep step) {
        showOverForm(ReproStepPreviewFragment.newInstance(ReproStepCacheModel.of(step)));
    }

    /** The description of the action bar's back button, when the theme shows one. */
    public void setBackButtonDescription(int description) {
        // Null when the theme has no action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeActionContentDescription(description);
        }
    }

    @Override
    public void updateToolbar() {
        // Rebuilds the options menu so the toolbar shows the current state.
        invalidateOptionsMenu();
    }

    /** The container shows no progress of its own: its forms show theirs. */
    @Override
    public void hideLoading() {
    }

    /** Nothing of the container stays over the form when a list goes. */
    @Override
    public void dismiss() {
    }

    @Override
    public void onDisclaimerSelected(DisclaimerItem disclaimer) {
        showOverForm(DisclaimerDetailsFragment.newInstance(disclaimer));
    }

    private void showOverForm(Fragment fragment) {
        // Replace together with addToBackStack means back pops the list and brings the form back.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.instabug_fragment_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public String getToolbarTitle() {
        // The title may be null, and null is returned then.
        return getTitle() == null ? null : getTitle().toString();
    }

    @Override
    public void setToolbarTitle(String title) {
        setTitle(title);
    }

    /**
     * A null or unknown type opens the feedback form. The strings must match the ones BugPlugin
     * and BugReportManager pass.
     */
    private static Fragment createForm(String reportType) {
        if ("bug".equals(reportType)) {
            return BugReportFragment.newInstance(null);
        }
        if ("ask a question".equals(reportType)) {
            return new AskQuestionFragment();
        }
        if ("frustrating experience".equals(reportType)) {
            return SoltaDexFragment.newInstance(null);
        }
        return FeedbackFragment.newInstance(null);
    }
}
