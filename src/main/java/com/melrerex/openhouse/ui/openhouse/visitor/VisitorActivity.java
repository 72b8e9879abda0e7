/*
 * Starts with the visitor list for one open house, built from the open house, its detail and the
 * invited id in the Intent. The list and the screens it leads to run as fragments here.
 * addFragment stacks a screen over the one shown, while showFragment replaces it.
 */
package com.melrerex.openhouse.ui.openhouse.visitor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.melrerex.openhouse.R;
import com.melrerex.openhouse.data.model.Listing;
import com.melrerex.openhouse.data.model.OpenHouse;
import com.melrerex.openhouse.data.model.OpenHouseDetailResponse;
import com.melrerex.openhouse.ui.base.BaseRxActivity;

/**
 * The visitors of one open house, and a visitor's detail and feedback.
 */
public class VisitorActivity extends BaseRxActivity {

    /**
     * Puts all four values in the extras; onCreate passes the detail, the open house and the
     * invited id on to the list.
     */
    public static Intent newIntent(Context context, OpenHouseDetailResponse detail, OpenHouse openHouse,
                                   Listing listing, String invitedId) {
        return new Intent(context, VisitorActivity.class)
                .putExtra("OPENHOUSE_DETAIL", detail)
                .putExtra("OPENHOUSE", openHouse)
                .putExtra("LISTING_DETAIL", listing)
                .putExtra("INVITED_ID", invitedId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // Skipped on recreation, where the fragment manager brings back the screens already shown.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            showFragment(VisitorListFragment.newInstance(intent.getParcelableExtra("OPENHOUSE_DETAIL"),
                    intent.getParcelableExtra("OPENHOUSE"), intent.getStringExtra("INVITED_ID")));
        }
    }

    /** Shows the fragment over the current one, which stays underneath. */
    public void addFragment(Fragment fragment) {
        // The fragment below keeps its view and state, and back returns to it. Unlike
        // commitAllowingStateLoss, commit throws if called after the Activity's state was saved.
        getSupportFragmentManager().beginTransaction()
                .add(getContainerId(), fragment)
                .addToBackStack(null)
                .commit();
    }
}
