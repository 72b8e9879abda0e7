package app.bugreport2;

import android.os.Bundle;

import com.instabug.bug.R;
import com.instabug.bug.view.reporting.BaseReportingFragment;

import app.di2.BugServiceLocator;

import userconsent.ConsentPresenter;

public class BugReportFragment extends BaseReportingFragment {

    /**
     * Tag used to find this fragment in a fragment manager.
     */
    public static final String FRAGMENT_TAG = "a";

    /**
     * The message travels in the arguments bundle under "bug_message" so it survives fragment
     * recreation.
     */
    public static BugReportFragment newInstance(String message) {
        BugReportFragment fragment = new BugReportFragment();
        Bundle args = new Bundle();
        args.putString("bug_message", message);
        fragment.I3(args);
        return fragment;
    }

    @Override
    protected int getSendButtonDescriptionRes() {
        return R.string.ibg_report_send_content_description;
    }

    @Override
    public String getPromptOptionTitle() {
        return u(R.string.IBGPromptOptionsReportBug);
    }

    @Override
    protected ConsentPresenter createPresenter() {
        return BugServiceLocator.createNetworkLog(this);
    }

    @Override
    public String getCommentHint() {
        return u(R.string.IBGReportBugHint);
    }

    @Override
    protected int getCloseButtonDescriptionRes() {
        return R.string.ibg_core_ic_close_bug_report_content_description;
    }
}
