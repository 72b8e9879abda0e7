/*
 * First contact step of the sign-in flow, which asks for a name. The next control is dimmed until
 * the typed text reaches five characters. On click the trimmed name is checked before it is stored
 * in the SignIn and ContactInfoFragment is shown with that same SignIn. The SignIn comes from the
 * arguments bundle set in newInstance and is read back in onCreate.
 */
package com.melrerex.openhouse.ui.signin;

import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.melrerex.openhouse.R;
import com.melrerex.openhouse.data.model.OpenHouseDetailResponse;
import com.melrerex.openhouse.data.model.SignIn;
import com.melrerex.openhouse.ui.base.BaseFragment;

public class ContactNameFragment extends BaseFragment {

  private SignIn signIn;
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.name)
  EditText name;
  @BindView(R.id.next_button)
  TextView nextButton;
  @BindView(R.id.enter_name)
  TextView enterName;
  @BindView(R.id.container)
  RelativeLayout container;
  @BindView(R.id.next)
  FrameLayout nextFrame;
  Animation animation;

  private SignInActivity getSignInActivity() {
    return (SignInActivity) getActivity();
  }

  /**
   * The SIGNIN key used here must match the one onCreate reads.
   */
  public static ContactNameFragment newInstance(OpenHouseDetailResponse openHouse,
                                                SignIn signIn) {
    Bundle args = new Bundle();
    args.putParcelable("OPENHOUSE_DETAIL", openHouse);
    args.putParcelable("SIGNIN", signIn);
    ContactNameFragment fragment = new ContactNameFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    signIn =  getArguments().getParcelable("SIGNIN");
  }

  @Override
  protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_sign_in_contactname, container, false);
  }

  @Override
  protected void onViewBound(View view, Bundle savedInstanceState) {
    toolbar.setNavigationIcon(R.drawable.iconback_button_white);
    toolbar.setNavigationOnClickListener(v -> getFragmentManager().popBackStack());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_bounce);
    enterName.startAnimation(animation);
    container.startAnimation(animation);
    // The watcher only changes alpha and the frame stays enabled. validateName, run on click,
    // decides whether to move on.
    name.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Counts the raw length, spaces included; for example "Ann B" has 5 characters and lifts
        // the alpha to 1.
        if (s.toString().length() >= 5) {
          nextFrame.setAlpha(1);
        } else {
          nextFrame.setAlpha(0.5f);
        }

      }

      @Override
      public void afterTextChanged(Editable editable) {

      }
    });

  }

  @OnClick(R.id.next)
  public void onClick() {
    // Returns without touching signIn when validation fails; validateName has already shown the
    // matching toast.
    if (!validateName()) {
      return;
    }
    // Stores the untrimmed text, so any spaces the user typed before or after the name are kept.
    signIn.name = name.getText().toString();
    getSignInActivity().showFragment(ContactInfoFragment.newInstance(signIn));

  }

  /**
   * Trims before measuring. "   " trims to length 0 and gets the enter-name toast. " Al " trims to
   * "Al" (2) and gets the valid-name toast. "Alice" (5) passes.
   */
  private boolean validateName() {
    if (name.getText().toString().trim().length() == 0) {
      Toast.makeText(getContext(), R.string.alrt_enter_name, Toast.LENGTH_SHORT).show();
      return false;
    } else if (name.getText().toString().trim().length() < 5) {
      Toast.makeText(getContext(), R.string.alrt_enter_valid_name, Toast.LENGTH_SHORT).show();
      return false;
    }

    return true;
  }
}
