/*
 * Shows the open house's address over a slowly panning photo and controls the lock that gates
 * visitor sign-in. A user-level isLock flag, read and saved through DataManager, decides the
 * sign-in, lock and back branches. When the flag is set, sign-in opens SignInActivity, and both
 * the lock button and back show LockScreenFragment. When it is clear, sign-in only reveals the
 * lock instructions, and the lock button sets the flag, saves the user detail and this open house,
 * and swaps the icon. The house name, address and lock views are found through the host activity,
 * which the cast requires to be SignInLockActivity.
 */
package com.melrerex.openhouse.ui.signin;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melrerex.openhouse.AnalyticsTracker;
import com.melrerex.openhouse.OpenHouseApplication;
import com.melrerex.openhouse.R;
import com.melrerex.openhouse.Utils;
import com.melrerex.openhouse.data.DataManager;
import com.melrerex.openhouse.data.model.OpenHouseDetailResponse;
import com.melrerex.openhouse.data.model.UserDetailModel;
import com.melrerex.openhouse.ui.base.BaseFragment;
import com.melrerex.openhouse.ui.openhouse.HomeActivity;
import com.squareup.picasso.Picasso;

public class SignInFragment extends BaseFragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.photo)
    ImageView photo;

    @BindView(R.id.lock_description_container)
    RelativeLayout lockDescriptionContainer;

    @BindView(R.id.lock_description)
    TextView lockDescription;

    /**
     * Read from the arguments in onCreate; back may also clear its isLock flag.
     */
    OpenHouseDetailResponse openHouse;

    public static SignInFragment newInstance(OpenHouseDetailResponse openHouse) {
        Bundle args = new Bundle();
        args.putParcelable("OPENHOUSE_DETAIL", openHouse);
        SignInFragment fragment = new SignInFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The cast assumes SignInLockActivity hosts this fragment; any other host throws
     * ClassCastException.
     */
    private SignInLockActivity getSignInLockActivity() {
        return (SignInLockActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openHouse = getArguments().getParcelable("OPENHOUSE_DETAIL");
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_in, container, false);

        return view;
    }

    @Override
    protected void onViewBound(View view, Bundle savedInstanceState) {
        toolbar.setNavigationIcon(R.drawable.iconback_button_white);
        toolbar.setNavigationOnClickListener(v -> {
            // When locked, back shows the lock screen instead of leaving; when unlocked, it
            // finishes and starts HomeActivity only if this open house carries its own lock flag.
            if (DataManager.getInstance().getUserDetail().isLock) {
                getSignInLockActivity().showFragment(new LockScreenFragment());
            } else {
                getSignInLockActivity().finish();
                if (openHouse.isLock) {
                    startActivity(HomeActivity.newIntent(getContext()));
                    // The flag is cleared on this in-memory parcel only.
                    openHouse.isLock = false;
                }


            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(getResources().getString(R.string.to_start_tap_the)).append("    ");
        ImageSpan imageSpan = new ImageSpan(getActivity(), R.drawable.close_button_white);
        ssb.setSpan(imageSpan, ssb.length() - 1, ssb.length(), 0);
        ssb.append("   ");
        ssb.append(getResources().getString(R.string.bellow_to_lock_the_visitor_sign_in_mode));
        lockDescription.setText(R.string.txt_lock_descriptor);
        populateHouseDetails();
        // The host's lock button shows the close icon whenever the user is locked, which is the
        // same icon a lock tap sets.
        if (DataManager.getInstance().getUserDetail().isLock)
            ((ImageView) getActivity().findViewById(R.id.lock)).setImageResource(R.drawable.iconclose_button_white);

        AnalyticsTracker.trackScreenView("V1a-ohr-SignIn");
    }


    private void populateHouseDetails() {
        // These address views belong to the host's layout, so they are found through getActivity
        // rather than this fragment's view.
        TextView houseAddress = ((TextView) getActivity().findViewById(R.id.house_name));
        houseAddress.setText(openHouse.fullstreetaddress);

        TextView fullAddress = (TextView) getActivity().findViewById(R.id.address);
        // For example, city "Austin", state "TX" and zip "78701" show as "Austin, TX, 78701".
        fullAddress.setText(String.format("%s, %s, %s", openHouse.city, openHouse.state, openHouse.zip));

        // Without a high-resolution photo URL, the photo keeps its layout size and no panning
        // starts.
        if (openHouse.getPhotoHR() == null || TextUtils.isEmpty(openHouse.getPhotoHR()))
            return;

        int screenWidth = Utils.getScreenWidth(getActivity());
        int screenHeight = Utils.getScreenHeight(getActivity());

        // Photo is twice the screen width so it can pan back and forth
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth * 2, screenHeight);
        // On a 1080 by 1920 screen, for example, the photo becomes 2160 by 1920.
        photo.setLayoutParams(params);

        // Loads through the application context; the image is fitted and centre-cropped into the
        // double-width view, darkened with the black_54 colour filter, and a bluish-grey
        // placeholder shows while it loads.
        Picasso.with(OpenHouseApplication.getInstance())
                .load(openHouse.getPhotoHR())
                .fit()
                .centerCrop()
                .transform(
                        new jp.wasabeef.picasso.transformations.ColorFilterTransformation(
                                ContextCompat.getColor(
                                        getContext(),
                                        R.color.black_54
                                )
                        )
                )
                .placeholder(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.bluish_grey)))
                .into(photo);

        // Shifting by minus the screen width brings the photo's right half into view; at 1080 px
        // it moves from 0 to -1080 over 30 s, then back, for ever.
        TranslateAnimation animation = new TranslateAnimation(0.0f, -screenWidth, 0.0f, 0.0f);
        animation.setDuration(30000);

        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setFillAfter(true);
        photo.startAnimation(animation);
    }

    @OnClick({R.id.sign_in, R.id.lock, R.id.cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sign_in:
                // Sign-in opens SignInActivity for this open house only when locked; otherwise it
                // shows the instructions for locking first.
                if (DataManager.getInstance().getUserDetail().isLock) {
                    startActivity(SignInActivity.newIntent(getContext(), openHouse));
                } else lockDescriptionContainer.setVisibility(View.VISIBLE);
                break;

            case R.id.lock:
                if (DataManager.getInstance().getUserDetail().isLock)
                    getSignInLockActivity().showFragment(new LockScreenFragment());
                else {
                    // Sets and saves the user's lock flag, and also saves this open house through
                    // DataManager.
                    UserDetailModel userDetailModel = DataManager.getInstance().getUserDetail();
                    userDetailModel.isLock = true;
                    DataManager.getInstance().saveUserDetail(userDetailModel);
                    DataManager.getInstance().saveOpenHouse(openHouse);
                    ((ImageView) getActivity().findViewById(R.id.lock)).setImageResource(R.drawable.iconclose_button_white);
                }
                break;
            case R.id.cancel:
                // Cancel hides the lock instructions again.
                lockDescriptionContainer.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onResume() {
        // Hides the instructions on every resume, for example after returning from SignInActivity.
        lockDescriptionContainer.setVisibility(View.GONE);
        super.onResume();
    }
}
