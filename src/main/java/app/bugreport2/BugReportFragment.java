/*
 * Supplies the bug-report variant of the shared reporting form by filling it with bug-specific
 * strings and accessibility descriptions, and by returning a presenter built by the service
 * locator. The caller's initial message is carried in the fragment arguments.
 */
package app.bugreport2;

import android.os.Bundle;

import com.instabug.bug.R;
import com.instabug.bug.view.reporting.ReportingFormFragment;

import app.di2.ServiceLocator;

import userconsent.ConsentPresenter;

public class BugReportFragment extends ReportingFormFragment {

    public static final String FRAGMENT_TAG = "a";

    /**
     * The message goes into the arguments bundle rather than a field, because the platform
     * restores arguments when it recreates the fragment.
     */
    public static BugReportFragment newInstance(String message) {
        BugReportFragment fragment = new BugReportFragment();
        Bundle args = new Bundle();
        args.putString("bug_message", message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getSendButtonDescription() {
        return R.string.ibg_report_send_content_description;
    }

    @Override
    public String getUrl() {
        return getString(R.string.IBGPromptOptionsReportBug);
    }

    @Override
    protected ConsentPresenter createPresenter() {
        return ServiceLocator.createNetworkLog(this);
    }

    @Override
    public String getDescription() {
        return getString(R.string.IBGReportBugHint);
    }

    @Override
    protected int getCloseButtonDescription() {
        return R.string.ibg_core_ic_close_bug_report_content_description;
    }
}
