package com.melrerex.openhouse.ui.openhouse.claimopenhouse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melrerex.openhouse.R;
import com.melrerex.openhouse.ui.base.BaseRxActivity;

/**
 * Request to host: the other agents' listings to search, and a listing's open houses to claim.
 */
public class ClaimOpenHouseActivity extends BaseRxActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, ClaimOpenHouseActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // Only on a first start. After recreation the search fragment is restored by the fragment
        // manager and is not added twice.
        if (savedInstanceState == null) {
            showFragment(new SearchOpenHouseFragment());
        }
    }
}
