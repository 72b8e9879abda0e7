/*
 * Lock screen for one open house. It shows the address and a photo that slowly pans, and drives
 * the repository user's isLock flag. That flag decides what the back, lock and sign-in controls
 * do. When locked, back and lock open PasswordFragment and sign-in starts SignInActivity. When
 * unlocked, sign-in reveals the details panel, lock sets and saves the flag, and back finishes the
 * activity. The open house comes from the "OPENHOUSE_DETAIL" argument read in x2.
 */
package app.signin;

import app.base.BaseFragment;
import app.openhouse.util.OpenHouseUtils;

import app.ui.binding.OpenHouseLockBinding;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import com.melrerex.openhouse.R;
import com.melrerex.openhouse.data.OpenHouseRepository;
import com.melrerex.openhouse.data.model.OpenHouseDetailResponse;
import com.melrerex.openhouse.data.model.UserDetailModel;
import com.melrerex.openhouse.ui.openhouse.HomeActivity;
import com.melrerex.openhouse.ui.signin.SignInActivity;
import com.melrerex.openhouse.ui.signin.SignInLockActivity;
import com.squareup.picasso.Picasso;

public class OpenHouseLockFragment extends BaseFragment {

  /**
   * Package-private; onLockToggleClicked clears its isLock after starting HomeActivity.
   */
  OpenHouseDetailResponse openHouse;
  private OpenHouseLockBinding binding;

  public static OpenHouseLockFragment newInstance(OpenHouseDetailResponse openHouse) {
    Bundle b = new Bundle();
    b.putParcelable("OPENHOUSE_DETAIL", openHouse);
    OpenHouseLockFragment f = new OpenHouseLockFragment();
    f.I3(b);
    return f;
  }

  @Override public View onCreateView(
      @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = OpenHouseLockBinding.inflate(inflater, container, false);
    return binding.getRootView();
  }

  @Override public void E2() {
    binding = null;
    super.E2();
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
      @Override public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        // The app bar's top gets f.b and the footer's bottom gets f.d, both from the Type.d()
        // insets, and the insets are returned unchanged.
        Insets f = WindowInsetsCompat.toWindowInsetsCompat(insets, view).f(WindowInsetsCompat.Type.d());
        binding.appBar.setPadding(0, f.b, 0, 0);
        binding.footerView.setPadding(0, 0, 0, f.d);

        return insets;
      }
    });

    binding.toolbar.setNavigationIcon(R.drawable.ic_back);
    binding.toolbar.setNavigationOnClickListener(this::onLockToggleClicked);
    SpannableStringBuilder builder = new SpannableStringBuilder();
    builder.append(N1().getString(R.string.app_name_full_lock)).append("    ");
    // The image span covers only the last of the four appended spaces, [length-1, length), so the
    // logo is drawn in place of that one character.
    builder.setSpan((new ImageSpan(e1(), R.drawable.mini_logo)), builder.length() - 1,
        builder.length(), 0);
    builder.append("   ");
    builder.append(N1().getString(R.string.app_name));
    binding.titleView.setText(R.string.lock_description);

    populateDetails();

    // The closed-lock icon is set on the lockButton found through e1(), while the click listener
    // below goes on binding.lockButton.
    if (OpenHouseRepository.getInstance().getUser().isLock) {
      ImageView lockButton = e1().findViewById(R.id.lockButton);
      lockButton.setImageResource(R.drawable.ic_lock_close);
    }

    //button
    binding.signInButton.setOnClickListener(this::onSignInClicked);
    binding.hideButton.setOnClickListener(this::onHideDetailsClicked);
    binding.lockButton.setOnClickListener(this::onLockButtonClicked);
  }

  private void populateDetails() {
    TextView addressView = e1().findViewById(R.id.streetView);
    addressView.setText(openHouse.fullstreetaddress);

    TextView csz = e1().findViewById(R.id.addrView2);
    // City, state and zip join with commas, such as "Austin, TX, 78701".
    csz.setText(String.format("%s, %s, %s", openHouse.city, openHouse.state, openHouse.zip));

    // TextUtils.isEmpty also returns true for null, so the photo, its sizing and the pan run only
    // for a non-empty URL.
    if (openHouse.getPhotoHR() != null && !TextUtils.isEmpty(openHouse.getPhotoHR())) {
      int width = OpenHouseUtils.getScreenWidth(e1());
      int height = OpenHouseUtils.getScreenHeight(e1());

      // twice the screen width so the photo can pan sideways
      FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width*2,height);
      binding.photoView.setLayoutParams(lp);

      // The load chain passes a wc.a_2 built from gray_1 and uses a gray_4 ColorDrawable in the k
      // call.
      Picasso.get()
          .load(openHouse.getPhotoHR())
          .e()
          .a()
          .n((new wc.a_2(ContextCompat.c(getContext(), R.color.open_house_gray_1))))
          .k(new ColorDrawable(ContextCompat.c(getContext(), R.color.open_house_gray_4)))
          .into(binding.photoView);

      // Moves from 0 to -width over 30 seconds, then reverses, and repeats without end. The
      // double-width view thus shows its right half and slides back. fillAfter keeps the last
      // offset.
      Animation panAnimation = new TranslateAnimation(0, -width, 0, 0);
      panAnimation.setDuration(30000);
      panAnimation.setRepeatCount(Animation.INFINITE);
      panAnimation.setRepeatMode(Animation.REVERSE);
      panAnimation.setFillAfter(true);
      binding.photoView.startAnimation(panAnimation);
    }
  }

  @Override public void S2() {
    // The details panel is collapsed each time S2 runs, before the superclass step.
    binding.detailsPanel.setVisibility(View.GONE);
    super.S2();
  }

  /**
   * Only ever sets the flag; clearing it is left to PasswordFragment. The open house is saved
   * along with the user so both are stored once locked.
   */
  private void onLockButtonClicked(View v) {
    if (OpenHouseRepository.getInstance().getUser().isLock) {
      getSignInLockActivity().replaceFragment(new PasswordFragment());
    } else {
      UserDetailModel userDetailModel = OpenHouseRepository.getInstance().getUser();
      userDetailModel.isLock = true;
      OpenHouseRepository.getInstance().saveUser(userDetailModel);
      OpenHouseRepository.getInstance().saveOpenHouseDetail(openHouse);

      ImageView lockButton = e1().findViewById(R.id.lockButton);
      lockButton.setImageResource(R.drawable.ic_lock_close);
    }
  }

  private void onHideDetailsClicked(View v) {
    binding.detailsPanel.setVisibility(View.GONE);
  }

  /**
   * The same button starts the sign-in flow when locked but only reveals the details panel when
   * unlocked.
   */
  private void onSignInClicked(View v) {
    if (OpenHouseRepository.getInstance().getUser().isLock) {
      Intent i = SignInActivity.createIntent(getContext(), openHouse);
      startActivity(i);
    } else {
      binding.detailsPanel.setVisibility(View.VISIBLE);
    }
  }

  /**
   * When unlocked it finishes the activity and, if this open house was flagged, opens
   * HomeActivity. The flag is then cleared only on the in-memory object, not saved.
   */
  private void onLockToggleClicked(View v) {
    if (OpenHouseRepository.getInstance().getUser().isLock) {
      getSignInLockActivity().replaceFragment(new PasswordFragment());
    } else {
      getSignInLockActivity().finish();
      if (openHouse.isLock) {
        Intent i = HomeActivity.createIntent(getContext());
        startActivity(i);
        openHouse.isLock = false;
      }
    }
  }

  private SignInLockActivity getSignInLockActivity() {
    // Throws ClassCastException if e1() is not a SignInLockActivity.
    return (SignInLockActivity) e1();
  }

  @Override public void x2(Bundle savedInstanceState) {
    super.x2(savedInstanceState);

    openHouse = q1().getParcelable("OPENHOUSE_DETAIL");
  }
}
