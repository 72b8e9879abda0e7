/*
 * Hosts the visitor sign-in screen for one open house. newIntent packs the open house under
 * "OPENHOUSE_DETAIL", and onCreate unpacks it, loads its photo and opens SignInCategoryFragment
 * with it as the first step.
 */
package com.melrerex.openhouse.ui.signin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrerex.openhouse.R;
import com.melrerex.openhouse.data.model.OpenHouseDetailResponse;
import com.melrerex.openhouse.ui.base.BaseRxActivity;
import com.squareup.picasso.Picasso;

/**
 * A visitor signs in to the open house: as an agent or a buyer, over the house's photo.
 */
public class SignInActivity extends BaseRxActivity {

    @BindView(R.id.photo)
    ImageView photo;

    public static Intent newIntent(Context context, OpenHouseDetailResponse openHouse) {
        return new Intent(context, SignInActivity.class).putExtra("OPENHOUSE_DETAIL", openHouse);
    }

    @Override
    protected int getContainerId() {
        return R.id.content_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        ButterKnife.bind(this);
        OpenHouseDetailResponse openHouse = getIntent().getParcelableExtra("OPENHOUSE_DETAIL");
        // A null or empty photo address skips the load, and the image view stays as the layout set
        // it.
        if (!TextUtils.isEmpty(openHouse.getPhotoHR())) {
            Picasso.with(this).load(openHouse.getPhotoHR()).fit().centerCrop().into(photo);
        }
        // This runs only on a fresh start. After recreation the fragment manager restores the
        // shown fragment itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            showFragment(SignInCategoryFragment.newInstance(openHouse));
        }
    }
}
