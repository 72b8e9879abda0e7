/*
 * Asks whether the visitor is working with an agent, records the answer on a SignIn, and posts it.
 * newInstance stores the SignIn under "SIGNIN", and onCreate reads it back, so the fragment has to
 * be created through newInstance. A tap on either card restyles both cards and sets
 * workingWithAgent. It then calls submitSignIn, which posts through DataManager and on success
 * swaps in a SuccessFragment built with the same SignIn object.
 */
package com.melrerex.openhouse.ui.signin;

import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melrerex.openhouse.R;
import com.melrerex.openhouse.RxSchedulers;
import com.melrerex.openhouse.Utils;
import com.melrerex.openhouse.data.DataManager;
import com.melrerex.openhouse.data.model.SignIn;
import com.melrerex.openhouse.ui.base.BaseFragment;

public class WorkingWithFragment extends BaseFragment {

  /**
   * The "SIGNIN" key here must match the one onCreate reads.
   */
  public static WorkingWithFragment newInstance(SignIn signIn) {
    Bundle args = new Bundle();
    args.putParcelable("SIGNIN", signIn);

    WorkingWithFragment fragment = new WorkingWithFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Filled in onCreate, changed by onClick, then handed on to SuccessFragment.
   */
  private SignIn signIn;

  /**
   * The cast assumes the host is a SignInActivity. getActivity returns null once the fragment is
   * detached, which the delayed task relies on.
   */
  private SignInActivity getSignInActivity() {
    return (SignInActivity) getActivity();
  }

  @BindView(R.id.toolbar)
  Toolbar toolbar;

  @BindView(R.id.card_yes)
  RelativeLayout cardYes;
  @BindView(R.id.card_no)
  RelativeLayout cardNo;

  @BindView(R.id.yes)
  TextView yes;
  @BindView(R.id.no)
  TextView no;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    signIn = getArguments().getParcelable("SIGNIN");
  }

  @Override protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_sign_in_working_with, container, false);
  }

  @Override protected void onViewBound(View view, Bundle savedInstanceState) {
    toolbar.setNavigationIcon(R.drawable.iconback_button_white);
    // Back pops this fragment off the back stack, returning to whatever was shown before it.
    toolbar.setNavigationOnClickListener(v -> getFragmentManager().popBackStack());
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Starts with neither label showing the check icon, so no answer looks chosen until a card is
    // tapped.
    yes.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    no.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
  }

  @OnClick({ R.id.card_yes, R.id.card_no })
  public void onClick(View view) {
    // The two branches mirror each other: the tapped card is selected, with white text and a check
    // icon, and the other is reset to grey text with no icon.
    switch (view.getId()) {
      case R.id.card_yes:
        cardYes.setSelected(true);
        cardNo.setSelected(false);
        yes.setTextColor(getResources().getColor(R.color.white));
        no.setTextColor(getResources().getColor(R.color.dark_grey_blue_two));
        no.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        yes.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_white, 0, 0, 0);
        // The answer is kept as a string flag, "1" for yes and "0" for no.
        signIn.workingWithAgent = "1";
        // Every tap submits at once, so tapping the other card afterwards posts the SignIn again
        // with the new flag.
        submitSignIn();
        break;
      case R.id.card_no:
        cardYes.setSelected(false);
        cardNo.setSelected(true);
        yes.setTextColor(getResources().getColor(R.color.dark_grey_blue_two));
        no.setTextColor(getResources().getColor(R.color.white));
        no.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_white, 0, 0, 0);
        yes.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        signIn.workingWithAgent = "0";
        submitSignIn();
        break;
    }
  }

  // Sends the sign-in and, after a short delay, shows the success screen.
  private void submitSignIn() {
    // The result goes through the schedulers, the loading dialog and bindToLifecycle in that
    // order. Failures go to Utils.handleNetworkError and show no success screen.
    DataManager.getInstance().postSignIn(signIn)
        .compose(RxSchedulers.applySchedulers())
        .compose(applyLoadingDialogToObservable())
        .compose(bindToLifecycle())
        .subscribe(openHouseResponse -> {
          final Handler handler = new Handler();
          handler.postDelayed(() -> {
            // Runs on a fresh Handler after the delay; the activity is looked up only when it
            // fires, and nothing happens if the screen has gone by then. If the app was only left,
            // the success screen is still put in and shows on return.
            if (getSignInActivity() == null) {
              return;
            }
            getSignInActivity().getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.zoom_out, R.anim.zoom_in)
                .replace(R.id.content_layout, SuccessFragment.newInstance(signIn))
                .commitAllowingStateLoss();
          }, 500);
        }, Utils::handleNetworkError);
  }
}
