/*
 * Unlock screen for a user already stored in OpenHouseRepository. It shows that user's first and
 * last name and re-authenticates with the stored username and the typed password. On success it
 * clears isLock, saves the returned user and then calls B1().d1(), the same call the clear button
 * makes. On failure it shows a dialog with an error message. The forgot-password label opens a web
 * page in WebViewActivity.
 */
package app.signin;

import app.openhouse.util.RxSchedulers;

import app.openhouse.util.OpenHouseUtils;

import app.ui.binding.EditFormBinding2;

import base.BaseFragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import com.melrerex.openhouse.R;
import com.melrerex.openhouse.data.OpenHouseRepository;
import com.melrerex.openhouse.data.model.UserDetailModel;
import com.melrerex.openhouse.ui.webview.WebViewActivity;

import id.CsvEscaper;

public class PasswordFragment extends BaseFragment {

    private EditFormBinding2 mBinding;

    @Override
    public void x2(@Nullable Bundle savedInstanceState) {
        super.x2(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = EditFormBinding2.inflate(inflater, container, false);
        return mBinding.getRootView();
    }

    @Override
    public void E2() {
        mBinding = null;
        super.E2();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                Insets navigationBarInsets = WindowInsetsCompat.toWindowInsetsCompat(insets, v).f(WindowInsetsCompat.Type.d());
                Insets keyboardInsets = WindowInsetsCompat.toWindowInsetsCompat(insets, v).f(WindowInsetsCompat.Type.a());

                // Same inset handling as the other sign-in steps. The login row's container takes
                // the combined bottom padding, so it sits above both insets.
                mBinding.appBar.setPadding(0, navigationBarInsets.b, 0,0);
                mBinding.rightContainer.setPadding(0, 0, 0, navigationBarInsets.d + keyboardInsets.d);
                return insets;
            }
        });

        mBinding.toolbar.setNavigationIcon(R.drawable.ic_clear);
        mBinding.toolbar.setOverflowIcon(N1().getDrawable(R.drawable.ic_settings));
        mBinding.toolbar.setNavigationOnClickListener(this::onBackClick);

        // getUser() must return a user here; if it returned null, the field access would throw
        // NullPointerException.
        mBinding.titleView.setText(String.format("%s %s", OpenHouseRepository.getInstance().getUser().firstname,
                OpenHouseRepository.getInstance().getUser().lastname));

        mBinding.iconView.setOnClickListener(this::onLoginClick);
        mBinding.labelView.setOnClickListener(this::onForgotPasswordClick);
    }

    private void onLoginClick(View view) {
        String password = mBinding.inputField.getText().toString();

        // Empty text shows a toast and sends nothing. Text of only spaces is not empty and is sent
        // as is. The keyboard is hidden right after the request is started.
        if(!TextUtils.isEmpty(password)){
            login(password);
            OpenHouseUtils.hideKeyboard(mBinding.inputField, e1());
        }else {
            Toast.makeText(getContext(), "Enter password", Toast.LENGTH_SHORT).show();
        }
    }

    private void onForgotPasswordClick(View view) {
        startActivity(WebViewActivity.createIntent(getContext(), getString(R.string.forgot_password),
                "https://secure.portal.example/login/forgotpassword/m"));
    }

    // Re-checks the stored user's password and unlocks the session on success.
    private void login(String password) {
        // Uses the stored username, not a typed one, so only the saved account can be unlocked
        // here.
        OpenHouseRepository.getInstance().signIn(OpenHouseRepository.getInstance().getUser().username, password)
                .q().compose(RxSchedulers.getSchedulerTransformer())
                .compose(Z3())
                .compose(Y3())
                .subscribe(this::onLoginSuccess, this::showErrorDialog);

    }

    private void showErrorDialog(Throwable throwable) {
        String errorMessage = (String) CsvEscaper.orDefault(OpenHouseUtils.getErrorMessage(throwable), "Signing in failed!");

        new AlertDialog.Builder(e1())
                .g(errorMessage)
                .k("DISMISS", null)
                .o();
    }

    private void onLoginSuccess(UserDetailModel userResponse) {
        // The sign-in response replaces the stored user with isLock set to false, and then the
        // screen closes.
        userResponse.isLock = false;
        OpenHouseRepository.getInstance().saveUser(userResponse);
        B1().d1();
    }

    private void onBackClick(View view) {
        B1().d1();
    }

}
