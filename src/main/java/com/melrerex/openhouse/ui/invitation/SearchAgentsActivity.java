/*
 * Opens the agent search screen as this Activity's first fragment; the open house and its detail
 * travel in the Intent extras.
 */
package com.melrerex.openhouse.ui.invitation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melrerex.openhouse.R;
import com.melrerex.openhouse.data.model.OpenHouse;
import com.melrerex.openhouse.data.model.OpenHouseDetailResponse;
import com.melrerex.openhouse.ui.base.BaseRxActivity;

/**
 * Invite an agent to host an open house: the agent search, then the invitation sent.
 */
public class SearchAgentsActivity extends BaseRxActivity {

    public static Intent newIntent(Context context, OpenHouseDetailResponse detail, OpenHouse openHouse) {
        return new Intent(context, SearchAgentsActivity.class)
                .putExtra("OPENHOUSE_DETAIL", detail)
                .putExtra("OPENHOUSE", openHouse);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // On recreation the fragment manager restores the fragment already shown; showing a new
        // one would put a second search screen on the back stack.
        if (savedInstanceState == null) {
            showFragment(new SearchAgentsFragment());
        }
    }
}
