/*
 * Lets a visitor choose whether they are an agent or a buyer. Each tap builds a fresh SignIn
 * record that holds the open house's photo and oid and the chosen type. After a one-second pause
 * it asks SignInActivity to show the next step: MlsNumberFragment for agents and
 * ContactNameFragment for buyers. The pause runs on a Handler owned by the fragment; every tap and
 * onDestroyView clear pending posts first, so at most one transition is ever waiting. Back
 * finishes the whole activity.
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
import com.melrerex.openhouse.data.model.OpenHouseDetailResponse;
import com.melrerex.openhouse.data.model.SignIn;
import com.melrerex.openhouse.ui.base.BaseFragment;

public class SignInCategoryFragment extends BaseFragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.card_agent)
    RelativeLayout cardAgent;

    @BindView(R.id.card_buyer)
    RelativeLayout cardBuyer;

    @BindView(R.id.agent)
    TextView agent;

    @BindView(R.id.buyer)
    TextView buyer;

    /**
     * Read from the arguments in onCreate; its photo and oid are copied into each new SignIn.
     */
    private OpenHouseDetailResponse openHouse;
    /**
     * Bound to the looper of the thread that constructs the fragment and used only for the delayed
     * transition.
     */
    private final Handler handler = new Handler();

    public static SignInCategoryFragment newInstance(OpenHouseDetailResponse openHouse) {
        Bundle args = new Bundle();
        args.putParcelable("OPENHOUSE_DETAIL", openHouse);
        SignInCategoryFragment fragment = new SignInCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private SignInActivity getSignInActivity() {
        return (SignInActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openHouse = getArguments().getParcelable("OPENHOUSE_DETAIL");
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_in_category, container, false);
        return view;
    }

    @Override
    protected void onViewBound(View view, Bundle savedInstanceState) {
        toolbar.setNavigationIcon(R.drawable.iconback_button_white);
        // Back from this first step finishes SignInActivity rather than popping a back stack.
        toolbar.setNavigationOnClickListener(v -> getSignInActivity().finish());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clears the check marks so that neither card looks chosen when the view is first shown or
        // recreated.
        agent.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        buyer.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    @Override
    public void onDestroyView() {
        // Drops any pending transition so it cannot run after the view is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @OnClick({R.id.card_agent, R.id.card_buyer})
    public void onClick(View view) {
        // A new record is built on every tap, so fields set by an earlier choice are discarded.
        SignIn signIn = new SignIn();
        switch (view.getId()) {
            case R.id.card_agent:
                // Marks the tapped card as selected and the other as not, then swaps text colours
                // and the check icon to match.
                cardAgent.setSelected(true);
                cardBuyer.setSelected(false);
                agent.setTextColor(getResources().getColor(R.color.white));
                buyer.setTextColor(getResources().getColor(R.color.dark_grey_blue_two));

                agent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_white, 0, 0, 0);
                buyer.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                signIn.image = openHouse.photo;
                signIn.type = "agent";
                signIn.oid = openHouse.oid;
                // Let the selection show briefly before moving on
                handler.removeCallbacksAndMessages(null);
                // For example, tapping agent at 0 s and buyer at 0.5 s leaves only the buyer post,
                // which fires at 1.5 s.
                handler.postDelayed(() -> getSignInActivity().showFragment(MlsNumberFragment.newInstance(openHouse, signIn)), 1000);
                break;

            case R.id.card_buyer:
                cardAgent.setSelected(false);
                cardBuyer.setSelected(true);
                agent.setTextColor(getResources().getColor(R.color.dark_grey_blue_two));
                buyer.setTextColor(getResources().getColor(R.color.white));
                agent.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                buyer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_white, 0, 0, 0);
                signIn.type = "buyer";
                signIn.image = openHouse.photo;
                signIn.oid = openHouse.oid;
                // A new tap replaces any pending move, and leaving the screen within that second
                // cancels it.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(() -> getSignInActivity().showFragment(ContactNameFragment.newInstance(openHouse, signIn)), 1000);
                break;
        }
    }
}
