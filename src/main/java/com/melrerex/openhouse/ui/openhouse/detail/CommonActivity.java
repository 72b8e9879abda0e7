package com.melrerex.openhouse.ui.openhouse.detail;

import android.os.Bundle;

import com.melrerex.openhouse.R;
import com.melrerex.openhouse.ui.base.BaseRxActivity;
import com.melrerex.openhouse.ui.openhouse.ReportFragment;

/**
 * Shows one screen from its extras: "DATA" holds the screen's data, and "ID" says which screen:
 * {@link ReportFragment#REPORT_ID} a listing's report, otherwise a notification's invitation.
 */
public class CommonActivity extends BaseRxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        if (savedInstanceState == null) {
            // A missing "ID" reads as 0. Any value other than REPORT_ID opens the notification
            // detail, and "DATA" goes unchanged to whichever fragment is shown.
            if (getIntent().getIntExtra("ID", 0) == ReportFragment.REPORT_ID) {
                showFragment(ReportFragment.newInstance(getIntent().getParcelableExtra("DATA")));
            } else {
                showFragment(OpenHouseNotificationDetailFragment.newInstance(getIntent().getParcelableExtra("DATA")));
            }
        }
    }
}
