/*
 * Decides at launch whether to show the sign-in form or leave at once, and signs the agent in.
 * onCreate sends a user who is already signed in to openApp before any layout is set, so the bound
 * views exist only on the form path. A successful login clears the saved token flag and schedules
 * the token job. It then takes the same openApp route, which picks the lock screen or home and
 * finishes this Activity.
 */
package com.melrerex.openhouse.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrerex.openhouse.R;
import com.melrerex.openhouse.RxSchedulers;
import com.melrerex.openhouse.Utils;
import com.melrerex.openhouse.data.DataManager;
import com.melrerex.openhouse.data.model.OpenHouseDetailResponse;
import com.melrerex.openhouse.data.model.UserDetailModel;
import com.melrerex.openhouse.pushnotification.PushTokenHelper;
import com.melrerex.openhouse.ui.base.BaseRxActivity;
import com.melrerex.openhouse.ui.openhouse.HomeActivity;
import com.melrerex.openhouse.ui.signin.SignInLockActivity;
import com.melrerex.openhouse.ui.webview.WebViewActivity;

import org.apache.commons.lang3.StringUtils;

/**
 * The app's launcher and sign-in form: the agent's user name and password, with links to reset the
 * password and to MLS Platinum. A signed-in agent goes straight on: to the visitor sign-in mode when
 * the phone was left locked to an open house, else home.
 */
public class LoginActivity extends BaseRxActivity {

    /**
     * These fields are set by ButterKnife.bind in onCreate, and stay null when a signed-in user
     * skips the form.
     */
    @BindView(R.id.user_name)
    EditText usernameText;
    @BindView(R.id.password)
    EditText passwordText;
    @BindView(R.id.icon_container)
    RelativeLayout iconContainer;
    @BindView(R.id.login_text)
    RelativeLayout loginText;
    @BindView(R.id.forgot_password)
    LinearLayout forgotPassword;
    @BindView(R.id.login_container)
    LinearLayout loginContainer;

    public static Intent newIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DataManager.getInstance().getCurrentUser() != null) {
            openApp();
            return;
        }
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
    }

    /**
     * Reads the user from DataManager rather than from a login result, so both callers go by the
     * stored user. Finishing takes the form off the back stack, so back from the next screen
     * doesn't return here.
     */
    private void openApp() {
        UserDetailModel user = DataManager.getInstance().getCurrentUser();
        OpenHouseDetailResponse openHouse = DataManager.getInstance().getOpenHouse();
        // Both must hold; a locked user with no stored open house goes home.
        if (user.isLock && openHouse != null) {
            // Leaving this open house's sign-in mode then goes home, which is not underneath it.
            openHouse.isLock = true;
            startActivity(SignInLockActivity.newIntent(this, openHouse));
        } else {
            startActivity(HomeActivity.newIntent(this));
        }
        finish();
    }

    @OnClick({R.id.btn_login, R.id.forgot_password_text, R.id.mls_platinum})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Only the user name is trimmed. A user name of "  " counts as empty, while a
                // password of "  " is kept and sent as typed.
                String username = usernameText.getText().toString().trim();
                String password = passwordText.getText().toString();
                // The user name is checked first, so with both fields empty only its alert shows.
                if (username.isEmpty()) {
                    showAlert(R.string.alrt_login_user_name_empty);
                } else if (password.isEmpty()) {
                    showAlert(R.string.alrt_login_password_empty);
                } else {
                    Utils.hideKeyboard(passwordText, this);
                    login(username, password);
                }
                break;
            case R.id.forgot_password_text:
                startActivity(WebViewActivity.newIntent(this, getString(R.string.reset_password),
                        "https://secure.realty.example/login/forgotpassword/m"));
                break;
            case R.id.mls_platinum:
                startActivity(WebViewActivity.newIntent(this, getString(R.string.mls_platinum),
                        getString(R.string.mls_platinum_url)));
                break;
        }
    }

    private void login(String username, String password) {
        // The result is turned into an Observable so the shared transformers fit. The loading
        // dialog shows on subscribe and hides on success, error or disposal, and bindToLifecycle
        // disposes the request as the Activity's lifecycle moves on.
        DataManager.getInstance().login(username, password)
                .toObservable()
                .compose(RxSchedulers.applySchedulers())
                .compose(applyLoadingDialogToObservable())
                .compose(bindToLifecycle())
                .subscribe(user -> {
                    // The token sent for the phone's previous user is not yet this user's.
                    PreferenceManager.getDefaultSharedPreferences(this).edit().remove("SERVER_TOKEN_UPDATED").apply();
                    PushTokenHelper.sendToken();
                    openApp();
                }, e -> {
                    // Utils.handleNetworkError runs first. If getErrorMessage gives null, "" or
                    // only spaces, the generic login failure text is shown instead.
                    Utils.handleNetworkError(e);
                    showAlert(StringUtils.defaultIfBlank(Utils.getErrorMessage(e), getString(R.string.alrt_login_failed)));
                });
    }

    private void showAlert(int message) {
        showAlert(getString(message));
    }

    /**
     * A plain dialog whose single OK button only closes it.
     */
    private void showAlert(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
