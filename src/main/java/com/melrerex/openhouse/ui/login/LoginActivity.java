package com.melrerex.openhouse.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrerex.openhouse.R;
import com.melrerex.openhouse.ui.base.BaseRxActivity;

/**
 * The app's sign-in form: the agent's user name and password, with links to reset the password and
 * to MLS Platinum.
 */
public class LoginActivity extends BaseRxActivity {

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
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_login, R.id.forgot_password_text, R.id.mls_platinum})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                String username = usernameText.getText().toString().trim();
                String password = passwordText.getText().toString();
                if (username.isEmpty()) {
                    showAlert(R.string.alrt_login_user_name_empty);
                } else if (password.isEmpty()) {
                    showAlert(R.string.alrt_login_password_empty);
                }
                break;
        }
    }

    private void showAlert(int message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
