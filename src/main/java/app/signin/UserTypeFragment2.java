/*
 * Branch point of sign-in: two panels choose whether the buyer works with an agent. Each click
 * marks its panel selected, swaps the label colors and moves the check icon to the chosen option.
 * It then writes workingWithAgent as "1" or "0" into the SignIn and at once replaces the screen
 * with AgentNameFragment or PersonNameFragment. footerView is the agent option and labelView the
 * customer option.
 */
package app.signin;

import app.ui.binding.ListPanelBinding;

import base.BaseFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import com.melrerex.openhouse.R;
import com.melrerex.openhouse.data.model.SignIn;
import com.melrerex.openhouse.ui.signin.SignInActivity;

public class UserTypeFragment2 extends BaseFragment {

    private ListPanelBinding mBinding;

    private SignIn mSignIn;

    public static UserTypeFragment2 newInstance(SignIn signIn) {
        Bundle args = new Bundle();
        args.putParcelable("SIGNIN", signIn);
        UserTypeFragment2 fragment = new UserTypeFragment2();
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
        mBinding = ListPanelBinding.inflate(inflater, container, false);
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
                mBinding.appBar.setPadding(0, navigationBarInsets.b, 0,0);
                // Only one insets set is read here because the screen has no text field. The list
                // gets the d value as bottom padding, and the app bar gets b as top padding.
                mBinding.listContainer.setPadding(0, 0, 0, navigationBarInsets.d);
                return insets;
            }
        });

        mBinding.toolbar.setNavigationIcon(R.drawable.ic_back);
        mBinding.toolbar.setNavigationOnClickListener(this::onBackClick);

        // Both options start with no compound drawables, so no check mark shows until a choice is
        // made.
        mBinding.footerView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mBinding.labelView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        mBinding.footerView.setOnClickListener(this::onAgentClick);
        mBinding.labelView.setOnClickListener(this::onCustomerClick);
    }

    private void onBackClick(View view) {
        B1().d1();
    }

    private void onAgentClick(View v) {
        // secondPanel goes with the agent choice, and firstPanel goes with the customer choice in
        // onCustomerClick.
        mBinding.firstPanel.setSelected(false);
        mBinding.secondPanel.setSelected(true);

        mBinding.labelView.setTextColor(N1().getColor(R.color.oh_light_slate));
        mBinding.footerView.setTextColor(N1().getColor(R.color.oh_white));

        mBinding.labelView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mBinding.footerView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check, 0, 0, 0);

        // The flag is stored as the string "1", not a boolean. The customer path writes "0".
        mSignIn.workingWithAgent = "1";

        // The same SignIn moves on with the flag set. The agent path visits AgentNameFragment
        // before PersonNameFragment.
        getSignInActivity().replaceFragment(AgentNameFragment.newInstance(mSignIn));
    }

    private void onCustomerClick(View v) {
        mBinding.firstPanel.setSelected(true);
        mBinding.secondPanel.setSelected(false);

        mBinding.labelView.setTextColor(N1().getColor(R.color.oh_white));
        mBinding.footerView.setTextColor(N1().getColor(R.color.oh_light_slate));

        mBinding.footerView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mBinding.labelView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check, 0, 0, 0);

        mSignIn.workingWithAgent = "0";

        // The customer path skips the agent step and goes straight to the name screen.
        getSignInActivity().replaceFragment(PersonNameFragment.newInstance(mSignIn));
    }

    private SignInActivity getSignInActivity() {
        return (SignInActivity) e1();
    }
}
