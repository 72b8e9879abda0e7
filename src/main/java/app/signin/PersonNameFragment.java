/*
 * Collects the buyer's own name. Both UserTypeFragment2 (customer choice) and AgentNameFragment
 * lead here. Unlike the agent step, the field is typed into directly. A TextWatcher switches the
 * next button between full and half opacity around a five-character threshold. A valid next tap
 * stores the text in SignIn.name and shows ContactFragment with the same SignIn.
 */
package app.signin;

import app.ui.binding.SearchBarBinding;

import base.BaseFragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import com.melrerex.openhouse.R;
import com.melrerex.openhouse.data.model.SignIn;
import com.melrerex.openhouse.ui.signin.SignInActivity;

public class PersonNameFragment extends BaseFragment {

    private SearchBarBinding mBinding;

    private SignIn mSignIn;
    Animation animation1;

    /**
     * Stores the SignIn under "SIGNIN", the key x2 reads back. Each screen's newInstance passes
     * the same record forward.
     */
    public static PersonNameFragment newInstance(SignIn signIn) {
        Bundle args = new Bundle();
        args.putParcelable("SIGNIN", signIn);
        PersonNameFragment fragment = new PersonNameFragment();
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
        mBinding = SearchBarBinding.inflate(inflater, container, false);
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

                // The app bar's top padding takes the first insets' b value. The next button's
                // bottom padding adds both d values, for example 48 + 300 = 348.
                mBinding.appBar.setPadding(0, navigationBarInsets.b, 0, 0);
                mBinding.frameContainer.setPadding(0, 0, 0, navigationBarInsets.d + keyboardInsets.d);
                return insets;
            }
        });

        mBinding.toolbar.setNavigationIcon(R.drawable.ic_back);
        mBinding.toolbar.setNavigationOnClickListener(this::onBackClick);

        animation1 = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_animation);
        mBinding.titleView.startAnimation(animation1);
        mBinding.contentLayout.startAnimation(animation1);

        mBinding.inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts untrimmed length, so "    B" (5 characters) shows full opacity.
                // validateName still rejects it, because trimmed it is 1.
                if (s.toString().length() >= 5) {
                    mBinding.frameContainer.setAlpha(1);
                } else {
                    mBinding.frameContainer.setAlpha(0.5f);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mBinding.frameContainer.setOnClickListener(this::onNextClick);
    }

    private boolean validateName() {

        // A trimmed length of 0 gives the empty toast, 1 to 4 the short toast, and 5 or more
        // passes. For example, "  Bo  " trims to 2 and is rejected.
        if (mBinding.inputField.getText().toString().trim().length() == 0) {
            Toast.makeText(getContext(), R.string.msg_error_empty_agent_name, Toast.LENGTH_SHORT).show();
            return false;

        } else if (mBinding.inputField.getText().toString().trim().length() < 5) {
            Toast.makeText(getContext(), R.string.msg_error_short_agent_name, Toast.LENGTH_SHORT).show();
            return false;

        } else {
            return true;
        }
    }

    private void onBackClick(View view) {
        B1().d1();
    }

    private void onNextClick(View view) {
        if (!validateName()) return;

        // Stores the untrimmed text. WelcomeFragment later shows this value followed by "!".
        mSignIn.name = mBinding.inputField.getText().toString();
        getSignInActivity().replaceFragment(ContactFragment.newInstance(mSignIn));
    }

    private SignInActivity getSignInActivity() {
        // Casts the result of e1() to SignInActivity. Any other host type throws
        // ClassCastException.
        return (SignInActivity) e1();
    }
}
