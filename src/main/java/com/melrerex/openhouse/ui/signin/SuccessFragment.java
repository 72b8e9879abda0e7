/*
 * Confirms a completed sign-in using the SignIn parcel that MlsNumberFragment passes to
 * newInstance. It sets the thums text, shows the visitor's name followed by an exclamation mark,
 * and loads a photo only for agents. Five seconds later it finishes the host SignInActivity,
 * unless the fragment no longer has an activity by then.
 */
package com.melrerex.openhouse.ui.signin;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.melrerex.openhouse.AnalyticsTracker;
import com.melrerex.openhouse.OpenHouseApplication;
import com.melrerex.openhouse.R;
import com.melrerex.openhouse.data.model.SignIn;
import com.melrerex.openhouse.ui.base.BaseFragment;
import com.squareup.picasso.Picasso;

public class SuccessFragment extends BaseFragment {

    @BindView(R.id.thums)
    TextView thums;

    @BindView(R.id.name)
    TextView name;

    @BindView(R.id.photo)
    ImageView photo;

    public static SuccessFragment newInstance(SignIn signIn) {
        Bundle args = new Bundle();
        args.putParcelable("SIGNIN", signIn);
        SuccessFragment fragment = new SuccessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private SignInActivity getSignInActivity() {
        return (SignInActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_in_success, container, false);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The parcel is read here rather than in onCreate; its type must be set, because
        // equalsIgnoreCase is called on it below.
        SignIn signIn = getArguments().getParcelable("SIGNIN");
        thums.setText("\uD83D\uDC4D");
        // For example, the name "Jo Lee" shows as "Jo Lee!".
        name.setText(String.format("%s!", signIn.name));
        if (signIn.type.equalsIgnoreCase("agent")) {
            // An empty image is passed as null, because Picasso rejects an empty path but accepts
            // null and loads nothing.
            Picasso.with(OpenHouseApplication.getInstance())
                    .load(TextUtils.isEmpty(signIn.image) ? null : signIn.image)
                    .fit()
                    .centerCrop()
                    .into(photo);
            photo.setVisibility(View.VISIBLE);

        } else {
            // Buyers get no photo, and the view is removed from the layout.
            photo.setVisibility(View.GONE);
        }
        AnalyticsTracker.trackScreenView("V1a-ohr-VisitorSignInComplete");

        // Close the sign-in flow a few seconds after showing the confirmation
        new Handler().postDelayed(() -> {
            // getActivity returns null once the fragment is detached, so the check skips finish if
            // the user has already left.
            SignInActivity activity = getSignInActivity();
            if (activity != null) {
                activity.finish();
            }
        }, 5000);
    }

    @Override
    protected void onViewBound(View view, Bundle savedInstanceState) {
    }

}
