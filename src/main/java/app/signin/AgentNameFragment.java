/*
 * Collects the agent-name step of sign-in. The input field is not typed into: it fills only from
 * the result of an AgentSearchDialog, and the next button fades to half opacity until the text
 * reaches five characters. The SignIn record arrives in the arguments under "SIGNIN" through
 * newInstance and is read back in x2. A valid next tap sets its agent_name and passes it to
 * PersonNameFragment through the activity's replaceFragment. The binding is set in onCreateView
 * and cleared to null in E2.
 */
package app.signin;

import app.ui.binding.SearchBarBinding;

import base.BaseFragment;

import android.app.Activity;
import android.content.Intent;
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

public class AgentNameFragment extends BaseFragment {

    private SearchBarBinding mBinding;

    private SignIn mSignIn;
    Animation animation1;

    /**
     * Puts the shared SignIn into a new Bundle under "SIGNIN", the same key x2 reads, so the next
     * screen receives the record built so far.
     */
    public static AgentNameFragment newInstance(SignIn signIn) {
        Bundle args = new Bundle();
        args.putParcelable("SIGNIN", signIn);
        AgentNameFragment fragment = new AgentNameFragment();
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
                // The app bar's top padding comes from the first insets' b value. The next
                // button's bottom padding adds the d values of both insets, so d values of 48 and
                // 300 give a padding of 348.
                Insets navigationBarInsets = WindowInsetsCompat.toWindowInsetsCompat(insets, v).f(WindowInsetsCompat.Type.d());
                Insets keyboardInsets = WindowInsetsCompat.toWindowInsetsCompat(insets, v).f(WindowInsetsCompat.Type.a());

                mBinding.appBar.setPadding(0, navigationBarInsets.b, 0, 0);
                mBinding.frameContainer.setPadding(0, 0, 0, navigationBarInsets.d + keyboardInsets.d);
                return insets;
            }
        });

        mBinding.toolbar.setNavigationIcon(R.drawable.ic_back);
        mBinding.toolbar.setNavigationOnClickListener(this::onBackClick);

        mBinding.titleView.setText(R.string.what_is_your_agent_name);

        // One Animation instance is started on both the title and the content, so the two fade in
        // together.
        animation1 = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_animation);
        mBinding.titleView.startAnimation(animation1);
        mBinding.contentLayout.startAnimation(animation1);

        // The field is not typed into; tapping it opens the agent search dialog.
        mBinding.inputField.setClickable(true);
        // Being non-focusable with input type 0 keeps the keyboard from opening. The text changes
        // through setText in onActivityResult, which also fires the TextWatcher below.
        mBinding.inputField.setFocusable(false);
        mBinding.inputField.setInputType(0);
        mBinding.inputField.setOnClickListener(this::onNameFieldClick);

        mBinding.inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This only changes opacity; the button stays clickable and validateName makes the
                // real decision. This check counts untrimmed text, so "   ab" (5 characters) shows
                // full opacity but is rejected, because trimmed it is 2.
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

        // A trimmed length of 0 shows the empty-name toast, 1 to 4 shows the short-name toast, and
        // 5 or more passes. For example, "  Ann " trims to 3 characters and is rejected as too
        // short.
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

    private void onNameFieldClick(View v) {
        AgentSearchDialog dialog = new AgentSearchDialog();
        // Request code 100 must match the value onActivityResult checks, or the chosen name is
        // ignored.
        dialog.setTargetFragment(this, 100);
        dialog.show(getSignInActivity().b2(), "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 100) {
            if(resultCode == Activity.RESULT_OK){
                // Reads the chosen name from the "EXTRA_STRING_RESULT" extra. Any other request or
                // result code leaves the field unchanged.
                String result = data.getExtras().get("EXTRA_STRING_RESULT").toString();
                mBinding.inputField.setText(result);
            }
        }
    }

    private void onNextClick(View view) {
        if (!validateName()) return;

        // Stores the field text untrimmed, although validation measured the trimmed text.
        mSignIn.agent_name = mBinding.inputField.getText().toString();
        getSignInActivity().replaceFragment(PersonNameFragment.newInstance(mSignIn));
    }

    private SignInActivity getSignInActivity() {
        // Casts the result of e1() to SignInActivity. A host of any other type throws
        // ClassCastException.
        return (SignInActivity) e1();
    }
}
