package com.melrerex.openhouse.ui.openhouse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melrerex.openhouse.R;
import com.melrerex.openhouse.ui.base.BaseRxActivity;

/**
 * The signed-in agent's home: {@link HomeFragment} with its tabs, and the screens it opens.
 */
public class HomeActivity extends BaseRxActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, HomeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // Only on a first start. After recreation the fragment manager restores HomeFragment
        // itself, so adding one here would stack a second.
        if (savedInstanceState == null) {
            showFragment(new HomeFragment());
        }
    }
}
