/*
 * Unlock screen for the signed-in user. It shows the stored user's name, takes a password and
 * re-authenticates through DataManager with the stored username. A successful login clears the
 * user's lock flag, saves the returned user and pops this fragment off the back stack; a failure
 * shows a dialog with the error text. The forgot-password link opens a web page in WebViewActivity
 * instead.
 */
package com.melrerex.openhouse.ui.signin;

import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.melrerex.openhouse.AnalyticsTracker;
import com.melrerex.openhouse.R;
import com.melrerex.openhouse.RxSchedulers;
import com.melrerex.openhouse.Utils;
import com.melrerex.openhouse.data.DataManager;
import com.melrerex.openhouse.data.model.UserDetailModel;
import com.melrerex.openhouse.ui.base.BaseFragment;
import com.melrerex.openhouse.ui.webview.WebViewActivity;

import org.apache.commons.lang3.StringUtils;

public class LockScreenFragment extends BaseFragment {

  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.password)
  EditText password;
  @BindView(R.id.agent_name)
  TextView agentName;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

  }

  @Override
  protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_lock_screen, container, false);
  }

  @Override
  protected void onViewBound(View view, Bundle savedInstanceState) {
    toolbar.setNavigationIcon(R.drawable.ic_close_white);
    toolbar.setOverflowIcon(getResources().getDrawable(R.drawable.iconmore_white));
    toolbar.setNavigationOnClickListener(v -> getFragmentManager().popBackStack());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    AnalyticsTracker.trackScreen("V1a-ohr-LockScreen");
    // Shows first and last name joined by one space. This assumes DataManager already holds a
    // user; a null user would throw NullPointerException here.
    agentName.setText(String.format("%s %s", DataManager.getInstance().getUser().firstname,
        DataManager.getInstance().getUser().lastname));
  }

  @OnClick({R.id.btn_login, R.id.forgot_password_text})
  public void onClick(View v) {
    // The binding routes both ids to this one method, and the switch on the view id picks the
    // action.
    switch (v.getId()) {
      case R.id.btn_login:
        String pwd = password.getText().toString();
        // An empty password never starts a request; only a toast is shown.
        if (!TextUtils.isEmpty(pwd)) {
          login(pwd);
          // The keyboard is hidden right after the request starts, because login returns before
          // its result arrives.
          Utils.hideKeyboard(password, getActivity());
        } else {
          Toast.makeText(getContext(), "Enter password", Toast.LENGTH_SHORT).show();
        }
        break;
      case R.id.forgot_password_text:
        startActivity(WebViewActivity.newIntent(getContext(), getString(R.string.reset_password),
            "https://secure.realty.example/login/forgotpassword/m"));
        break;

    }
  }

  private void login(String pwd) {
    // Uses the schedulers from RxSchedulers and wraps the request in
    // applyLoadingDialogToObservable. bindToLifecycle ends the subscription with the fragment, so
    // a result arriving after teardown is not handled.
    DataManager.getInstance().login(DataManager.getInstance().getUser().username, pwd)
        .toObservable()
        .compose(RxSchedulers.applySchedulers())
        .compose(applyLoadingDialogToObservable())
        .compose(bindToLifecycle())
        .subscribe(
            userDetailModel -> onLoginSuccess(userDetailModel),
            e -> onLoginError(e)
        );
  }

  private void onLoginSuccess(UserDetailModel userDetailModel) {
    // isLock is cleared before saving, so the saved user is no longer marked as locked.
    userDetailModel.isLock=false;
    DataManager.getInstance().saveUser(userDetailModel);
    getFragmentManager().popBackStack();
  }

  private void onLoginError(Throwable e) {
    // Falls back to a fixed message when the error text is null, empty or only whitespace.
    String msg = StringUtils.defaultIfBlank(Utils.getErrorMessage(e), "Signing in failed!");
    // The dialog has a single button with no listener, so dismissing it leaves the user on this
    // screen to try again.
    new AlertDialog.Builder(getActivity())
        .setMessage(msg)
        .setPositiveButton("DISMISS", null)
        .show();
  }
}
