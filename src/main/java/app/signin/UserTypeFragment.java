/*
 * Lets the visitor choose buyer or agent. Each choice highlights its button, builds a new SignIn
 * with the type, the open house's photo and oid, and navigates one second later. The agent path
 * goes to AgentVerifyFragment and the buyer path to BuyerSignInFragment. The single handler is the
 * shared state: both taps and E2 clear its callbacks before posting, so at most one navigation
 * waits at a time. The open house is read from the "OPENHOUSE_DETAIL" argument in x2.
 */
package app.signin;

import app.base.BaseFragment;

import app.ui.binding.UserTypeBinding;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import com.melrerex.openhouse.R;
import com.melrerex.openhouse.data.model.OpenHouseDetailResponse;
import com.melrerex.openhouse.data.model.SignIn;
import com.melrerex.openhouse.ui.signin.SignInActivity;

public class UserTypeFragment extends BaseFragment {
  private OpenHouseDetailResponse openHouse;
  private UserTypeBinding binding;
  /**
   * The no-argument Handler uses the looper of the thread that builds the fragment, so the delayed
   * navigation runs there.
   */
  private final Handler handler = new Handler();

  @Override public View onCreateView(
      @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = UserTypeBinding.inflate(inflater, container, false);
    return binding.getRootView();
  }

  @Override public void E2() {
    // Pending callbacks are removed before the binding is dropped, so no delayed navigation runs
    // after E2.
    handler.removeCallbacksAndMessages(null);
    binding = null;
    super.E2();
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
      @Override public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        // The header gets f.b at the top and the footer gets f.d at the bottom, both from the
        // Type.d() insets.
        Insets f = WindowInsetsCompat.toWindowInsetsCompat(insets, view).f(WindowInsetsCompat.Type.d());
        binding.headerLayout.setPadding(0, f.b, 0, 0);
        binding.footerLayout.setPadding(0, 0, 0, f.d);
        return insets;
      }
    });
    //toolbar
    binding.toolbar.setNavigationIcon(R.drawable.ic_back);
    binding.toolbar.setNavigationOnClickListener(this::onBackClicked);
    //button
    binding.buyerButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    binding.agentButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    binding.buyerButton.setOnClickListener(this::onBuyerSelected);
    binding.agentButton.setOnClickListener(this::onAgentSelected);
  }

  public static UserTypeFragment newInstance(OpenHouseDetailResponse openHouse) {
    Bundle b = new Bundle();
    b.putParcelable("OPENHOUSE_DETAIL", openHouse);
    UserTypeFragment f = new UserTypeFragment();
    f.I3(b);
    return f;
  }

  private void onBackClicked(View view) {
    getSignInActivity().finish();
  }

  private void onAgentSelected(View view) {

    // Each tap makes a new SignIn, and the posted lambda captures that instance.
    SignIn signIn = new SignIn();
    binding.agentIndicator.setSelected(true);
    binding.buyerIndicator.setSelected(false);
    binding.agentButton.setTextColor(N1().getColor(R.color.open_house_white));
    binding.buyerButton.setTextColor(N1().getColor(R.color.open_house_blue_2));
    binding.agentButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checkmark, 0, 0, 0);
    binding.buyerButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

    // Filled after the UI update and before posting, so the SignIn is complete when navigation
    // runs.
    signIn.image = openHouse.photo;
    signIn.type = "agent";
    signIn.oid = openHouse.oid;

    // The one-second delay keeps the selected state visible before navigating. A new tap replaces
    // any pending navigation, and it is cancelled when the view is torn down.
    handler.removeCallbacksAndMessages(null);
    handler.postDelayed(() -> navigateToAgentSignIn(signIn), 1000);
  }

  private void onBuyerSelected(View view) {

    // Shares the handler with the agent path, so switching choice within the second cancels the
    // other navigation.
    SignIn signIn = new SignIn();

    binding.agentIndicator.setSelected(false);
    binding.buyerIndicator.setSelected(true);
    binding.agentButton.setTextColor(N1().getColor(R.color.open_house_blue_2));
    binding.buyerButton.setTextColor(N1().getColor(R.color.open_house_white));
    binding.agentButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    binding.buyerButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checkmark, 0, 0, 0);

    signIn.type = "buyer";
    signIn.image = openHouse.photo;
    signIn.oid = openHouse.oid;

    handler.removeCallbacksAndMessages(null);
    handler.postDelayed(() -> navigateToSignIn(signIn), 1000);
  }

  private void navigateToAgentSignIn(SignIn signIn) {

    // The agent path passes the open house as well, while the buyer path passes only the SignIn.
    getSignInActivity().replaceFragment(AgentVerifyFragment.newInstance(openHouse, signIn));
  }

  private void navigateToSignIn(SignIn signIn) {
    getSignInActivity().replaceFragment(BuyerSignInFragment.newInstance(signIn));
  }

  @Override public void x2(Bundle savedInstanceState) {
    super.x2(savedInstanceState);

    // Read in x2, and both taps need it, since they read openHouse.photo and openHouse.oid.
    openHouse = q1().getParcelable("OPENHOUSE_DETAIL");
  }

  private SignInActivity getSignInActivity() {
    // Throws ClassCastException if e1() is not a SignInActivity.
    return (SignInActivity) e1();
  }
}
