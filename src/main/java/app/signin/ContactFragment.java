/*
 * Last data-entry step of sign-in, taking a phone number in noteInput and an email in searchInput.
 * combineLatest re-runs validateFields when either field changes, and setSubmitEnabled dims and
 * disables the submit container while the pair is invalid. Submitting copies both fields into the
 * SignIn and sends it with addBuyerRegistry. On a response it waits half a second before adding
 * WelcomeFragment into R.id.container with a slide animation. Validation-stream errors go to
 * ErrorLogger, and submission errors go to OpenHouseUtils.reportError.
 */
package app.signin;

import app.openhouse.util.RxSchedulers;

import app.openhouse.util.OpenHouseUtils;

import app.ui.binding.EditorLayoutBinding;

import base.BaseFragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import com.melrerex.openhouse.R;
import com.melrerex.openhouse.data.OpenHouseRepository;
import com.melrerex.openhouse.data.model.OpenHouseResponse;
import com.melrerex.openhouse.data.model.SignIn;
import com.melrerex.openhouse.ui.signin.SignInActivity;

import logging.ErrorLogger;

import textinput.TextFieldText;
import textinput.TextChanges;

import reactive.ReactiveObservable;

public class ContactFragment extends BaseFragment {

    private EditorLayoutBinding mBinding;
    private SignIn mSignIn;
    Animation animation;

    public static ContactFragment newInstance(SignIn signIn) {
        Bundle args = new Bundle();
        args.putParcelable("SIGNIN", signIn);
        ContactFragment fragment = new ContactFragment();
        fragment.I3(args);
        return fragment;
    }

    @Override
    public void x2(@Nullable Bundle savedInstanceState) {
        super.x2(savedInstanceState);

        mSignIn = q1().getParcelable("SIGNIN");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = EditorLayoutBinding.inflate(inflater, container, false);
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

                mBinding.appBar.setPadding(0, navigationBarInsets.b, 0, 0);
                mBinding.fragmentContainer.setPadding(0, 0, 0, navigationBarInsets.d + keyboardInsets.d);
                return insets;
            }
        });

        mBinding.toolbar.setNavigationIcon(R.drawable.ic_back);
        mBinding.toolbar.setNavigationOnClickListener(this::onBackClick);

        // The phone observable (noteInput) comes first and the email observable (searchInput)
        // second, matching validateFields' parameter order of text, then email. Swapping them
        // would check each field with the other's rule.
        ReactiveObservable.combineLatest(TextChanges.observe(mBinding.noteInput), TextChanges.observe(mBinding.searchInput),
                this::validateFields).compose(Y3()).subscribe(this::setSubmitEnabled,
                ContactFragment::logError);

        animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_animation);
        mBinding.titleView.startAnimation(animation);
        mBinding.contentContainer.startAnimation(animation);

        // Clicks are blocked only because setSubmitEnabled disables this container. onSubmitClick
        // itself does not validate again.
        mBinding.fragmentContainer.setOnClickListener(this::onSubmitClick);
    }

    private void onBackClick(View view) {
        B1().d1();
    }

    private static void logError(Throwable e) {
        ErrorLogger.e(e, "onError()");
    }

    private void onSubmitClick(View v) {
        // Email comes from searchInput and phone from noteInput, the same pairing validateFields
        // checks.
        mSignIn.email = mBinding.searchInput.getText().toString();
        mSignIn.phone = mBinding.noteInput.getText().toString();
        submitDetails();
    }

    private void submitDetails() {
        // Any success value leads to the welcome screen; onResponseReceived never looks at the
        // response contents.
        OpenHouseRepository.getInstance().addBuyerRegistry(mSignIn)
                .compose(RxSchedulers.getSchedulerTransformer())
                .compose(Z3())
                .compose(Y3())
                .subscribe(this::onResponseReceived, OpenHouseUtils::reportError);
    }

    private void onResponseReceived(OpenHouseResponse response) {
        // The host may be gone after the 500 ms wait, so the welcome screen is shown only when
        // getSignInActivity() is non-null.
        new Handler().postDelayed(() -> {
            if (getSignInActivity() != null) {
                showWelcomeFragment();
            }
        }, 500);
    }

    private void showWelcomeFragment() {
        // WelcomeFragment gets the same SignIn, which by now carries the name, email and phone.
        getSignInActivity().b2().q()
                .setCustomAnimations(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right)
                .b(R.id.container, WelcomeFragment.newInstance(mSignIn)).j();
    }

    // Empty fields count as valid; filled ones must pass their check.
    private Boolean validateFields(TextFieldText text, TextFieldText email) {

        boolean isEmailValid = false;

        if (!TextUtils.isEmpty(email.text())) {
            isEmailValid = email.text().length() > 5 && android.util.Patterns.EMAIL_ADDRESS
                    .matcher(email.text()).matches();
            // The icon and subtitle show only while a filled email is invalid. When the field is
            // empty, the icon is GONE but the subtitle is INVISIBLE, so the subtitle keeps its
            // space.
            mBinding.startIcon.setVisibility(isEmailValid ? View.GONE : View.VISIBLE);
            mBinding.subtitleView.setVisibility(isEmailValid ? View.GONE : View.VISIBLE);
        } else {
            mBinding.startIcon.setVisibility(View.GONE);
            mBinding.subtitleView.setVisibility(View.INVISIBLE);
            isEmailValid = true;
        }

        boolean isPhoneNumberValid = false;

        if (!TextUtils.isEmpty(text.text())) {
            // The phone rule is length only: at least 10 characters of any kind. For example,
            // "555-12-34" (9) fails and "5551234567" passes.
            isPhoneNumberValid = text.text().length() >= 10;
            mBinding.endIcon.setVisibility(isPhoneNumberValid ? View.GONE : View.VISIBLE);
            mBinding.hintView.setVisibility(isPhoneNumberValid ? View.INVISIBLE : View.VISIBLE);
        } else {
            mBinding.endIcon.setVisibility(View.GONE);
            mBinding.hintView.setVisibility(View.INVISIBLE);
            isPhoneNumberValid = true;
        }
        return isPhoneNumberValid && isEmailValid;
    }

    /**
     * Receives validateFields' result. That method always returns a non-null Boolean, so the
     * unboxing here cannot throw.
     */
    private void setSubmitEnabled(Boolean isFormValid) {
        if (isFormValid) {
            mBinding.fragmentContainer.setAlpha(1);
            mBinding.fragmentContainer.setEnabled(true);
        } else {
            mBinding.fragmentContainer.setAlpha(0.5f);
            mBinding.fragmentContainer.setEnabled(false);
        }
    }

    private SignInActivity getSignInActivity() {
        return (SignInActivity) e1();
    }
}
