package com.instabug.bug.view.reporting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.instabug.bug.R;

import app.bugreport2.BugReportFragment;
import feedback.FeedbackFragment;
import soltadex.SoltaDexFragment;

/**
 * The SDK's reporting screen: it hosts the form of the report type it was opened for ("feedback",
 * "bug" or "frustrating experience").
 */
public class ReportingContainerActivity extends AppCompatActivity {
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
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.instabug_fragment_container, createForm(getIntent().getStringExtra(EXTRA_REPORT_TYPE)))
                    .commit();
        }
    }

    private static Fragment createForm(String reportType) {
        if ("bug".equals(reportType)) {
            return BugReportFragment.newInstance(null);
        }
        if ("frustrating experience".equals(reportType)) {
            return SoltaDexFragment.newInstance(null);
        }
        return FeedbackFragment.newInstance(null);
    }
}
