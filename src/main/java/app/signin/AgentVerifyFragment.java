/*
 * Takes an agent's member number, checks its length, verifies it with the repository, then
 * registers the agent for the open house. The SignIn read from the "SIGNIN" argument in x2 is
 * filled in as the steps run. First the typed number is stored, then the verification response
 * overwrites number, name and photo, and the result goes to addAgentRegistry. An "ok" status moves
 * to WelcomeFragment with that SignIn. Both network calls share the scheduler, loading and
 * lifecycle transformers.
 */
package app.signin;

import app.base.BaseFragment;
import app.openhouse.util.OpenHouseUtils;
import app.openhouse.util.RxSchedulers;

import app.ui.binding.SearchResultBinding;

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
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import com.melrerex.openhouse.R;
import com.melrerex.openhouse.data.OpenHouseRepository;
import com.melrerex.openhouse.data.model.AgentDetailResponse;
import com.melrerex.openhouse.data.model.OpenHouseDetailResponse;
import com.melrerex.openhouse.data.model.OpenHouseResponse;
import com.melrerex.openhouse.data.model.SignIn;
import com.melrerex.openhouse.ui.signin.SignInActivity;

public class AgentVerifyFragment extends BaseFragment {
  /**
   * Null until x2 runs, then changed in place by onContinueClicked and onAgentDetailLoaded.
   */
  private SignIn signIn;
  /**
   * One loaded animation starts on both the title and the content, so they slide up together.
   */
  private Animation animation;
  private SearchResultBinding binding;

  public static AgentVerifyFragment newInstance(OpenHouseDetailResponse openHouse, SignIn signIn) {
    Bundle b = new Bundle();
    b.putParcelable("OPENHOUSE_DETAIL", openHouse);
    b.putParcelable("SIGNIN", signIn);
    AgentVerifyFragment f = new AgentVerifyFragment();
    f.I3(b);
    return f;
  }

  @Override public View onCreateView(
      @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = SearchResultBinding.inflate(inflater, container, false);
    return binding.getRootView();
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
      @Override public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        // Pads the app bar's top with f.b of the Type.d() insets. It pads the continue container's
        // bottom with f.d from Type.d() plus i.d from Type.a(), so 48 and 300 give 348. The insets
        // are returned unchanged.
        Insets f = WindowInsetsCompat.toWindowInsetsCompat(insets, view).f(WindowInsetsCompat.Type.d());
        Insets i = WindowInsetsCompat.toWindowInsetsCompat(insets, view).f(WindowInsetsCompat.Type.a());
        binding.appBar.setPadding(0, f.b, 0, 0);
        binding.frameContainer.setPadding(0, 0, 0, f.d + i.d);
        return insets;
      }
    });
    //toolbar
    binding.toolbar.setNavigationIcon(R.drawable.ic_back);
    binding.toolbar.setNavigationOnClickListener(this::onBackClicked);
    //edittext
    binding.inputField.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Opacity is only a hint: the click stays active, and validateMemberNumber does the real
        // check on trimmed text. So "1234 " shows full opacity here but is still rejected.
        if (s.toString().length() >= 5) {
          binding.frameContainer.setAlpha(1f);
        } else {
          binding.frameContainer.setAlpha(0.5f);
        }
      }

      @Override public void afterTextChanged(Editable s) {

      }
    });

    //animation
    animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up);
    binding.titleView.startAnimation(animation);
    binding.contentLayout.startAnimation(animation);
    //bottom
    binding.frameContainer.setOnClickListener(this::onContinueClicked);
  }

  private void onContinueClicked(View view) {
    // Stores the untrimmed text first; onAgentDetailLoaded later replaces it with the server's
    // number.
    if (!validateMemberNumber()) return;
    signIn.memberNumber = binding.inputField.getText().toString();
    OpenHouseRepository.getInstance()
        .verifyAgent(binding.inputField.getText().toString())
        .compose(RxSchedulers.getSchedulerTransformer())
        .compose(applyLoading())
        .compose(bindLifecycle())
        .subscribe(this::onAgentDetailLoaded, this::showLoadError);
  }

  /**
   * Shows the toast first, then reports the error whatever reportError returns.
   */
  private void showLoadError(Throwable throwable) {
    Toast.makeText(getContext(), R.string.error_unexpected, Toast.LENGTH_SHORT).show();
    OpenHouseUtils.reportError(throwable);
  }

  private void onBackClicked(View view) {
    B1().d1();
  }

  /**
   * @return true if validated, false if not and show error
   */
  private boolean validateMemberNumber() {
    // Blank or whitespace-only input gets the no-length message. One to four trimmed characters
    // get the invalid-length message. The blank check runs first, so empty input never reaches the
    // second.
    if (binding.inputField.getText().toString().trim().length() == 0) {
      Toast.makeText(getContext(), R.string.error_agent_login_no_length, Toast.LENGTH_SHORT).show();
      return false;
    }

    if (binding.inputField.getText().toString().trim().length() < 5) {
      Toast.makeText(getContext(), R.string.error_agent_login_invalid_length, Toast.LENGTH_SHORT).show();
      return false;
    }
    return true;
  }

  private void handleAgentSignInResult(OpenHouseResponse response) {

    // Status and message are compared without regard to case. Any other message than "exist" or
    // "not found" gives the user no feedback. On "ok", WelcomeFragment goes into frame_container
    // through the activity's b2().q() chain with slide animations.
    if (response.status.equalsIgnoreCase("ok")) {
      getSignInActivity().b2()
          .q()
          .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
          .b(R.id.frame_container, WelcomeFragment.newInstance(signIn))
          .j();
    } else if (response.message.equalsIgnoreCase("exist")) {
      Toast.makeText(getContext(), R.string.error_agent_exist, Toast.LENGTH_SHORT).show();
    } else if (response.message.equalsIgnoreCase("not found")) {
      Toast.makeText(getContext(), R.string.error_agent_not_found, Toast.LENGTH_SHORT).show();
    }
  }

  private void onAgentDetailLoaded(AgentDetailResponse response) {

    // Concatenating with "" turns the response's number into a string. For a first name "Ann" and
    // last name "Lee" the name becomes "Ann Lee".
    signIn.memberNumber = response.memberNumber + "";
    signIn.name = response.firstname + " " + response.lastname;
    signIn.image = response.photo;
    // Registration errors are only reported, with no toast, unlike the verify step.
    OpenHouseRepository.getInstance()
        .addAgentRegistry(signIn)
        .compose(RxSchedulers.getSchedulerTransformer())
        .compose(applyLoading())
        .compose(bindLifecycle())
        .subscribe(r -> handleAgentSignInResult((OpenHouseResponse) r),
            e -> OpenHouseUtils.reportError((Throwable) e));
  }

  @Override public void x2(Bundle savedInstanceState) {
    super.x2(savedInstanceState);

    // Only the SignIn is read back; the open house stored by newInstance is not used here.
    signIn = q1().getParcelable("SIGNIN");
  }

  private SignInActivity getSignInActivity() {
    // Throws ClassCastException if e1() is not a SignInActivity.
    return (SignInActivity) e1();
  }
}
