/*
 * Runs the locked sign-in mode for an open house. onCreate opens SignInFragment with the open
 * house from the "OPENHOUSE_DETAIL" extra, and onBackPressed stops visitors from backing out while
 * the user's detail is locked.
 */
package com.melrerex.openhouse.ui.signin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melrerex.openhouse.R;
import com.melrerex.openhouse.data.DataManager;
import com.melrerex.openhouse.data.model.OpenHouseDetailResponse;
import com.melrerex.openhouse.ui.base.BaseRxActivity;

/**
 * The visitor sign-in mode at the door of an open house. While it is locked, leaving it asks for
 * the agent's password.
 */
public class SignInLockActivity extends BaseRxActivity {

    public static Intent newIntent(Context context, OpenHouseDetailResponse openHouse) {
        return new Intent(context, SignInLockActivity.class).putExtra("OPENHOUSE_DETAIL", openHouse);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        if (savedInstanceState == null) {
            showFragment(SignInFragment.newInstance(getIntent().getParcelableExtra("OPENHOUSE_DETAIL")));
        }
    }

    @Override
    public void onBackPressed() {
        // Back shows LockScreenFragment instead of leaving only when the lock is on and
        // SignInFragment fills the container. On any other fragment, such as the lock screen
        // itself, back acts as usual.
        if (DataManager.getInstance().getUserDetail().isLock
                && getSupportFragmentManager().findFragmentById(getContainerId()) instanceof SignInFragment) {
            showFragment(new LockScreenFragment());
        } else {
            super.onBackPressed();
        }
    }
}
