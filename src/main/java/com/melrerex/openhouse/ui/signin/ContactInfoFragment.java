/*
 * Contact step of the sign-in flow. It collects a phone number and an email address, shows
 * per-field error markers while they are typed, and enables the next control only when both pass
 * their checks. The SignIn given to newInstance travels in the arguments bundle and is read back
 * in onCreate. On click it gets the email and phone added, and is then handed to
 * WorkingWithFragment through SignInActivity.showFragment. The @BindView fields are filled by
 * ContactInfoFragment_ViewBinding.
 */
package com.melrerex.openhouse.ui.signin;

import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melrerex.openhouse.R;
import com.melrerex.openhouse.data.model.SignIn;
import com.melrerex.openhouse.ui.base.BaseFragment;

import io.reactivex.Observable;

public class ContactInfoFragment extends BaseFragment {

  private SignIn signIn;
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.phone)
  EditText phone;
  @BindView(R.id.email)
  EditText email;
  @BindView(R.id.error_phone)
  ImageView errorPhone;
  @BindView(R.id.error_email)
  ImageView errorEmail;
  @BindView(R.id.email_valid)
  TextView emailValidText;
  @BindView(R.id.phone_valid)
  TextView phoneValidText;
  @BindView(R.id.next_button)
  TextView nextButton;
  @BindView(R.id.next)
  FrameLayout frameNext;
  @BindView(R.id.login_container)
  LinearLayout loginContainer;
  @BindView(R.id.contact_info)
  TextView contactInfo;
  Animation animation;

  /**
   * Precondition: the host activity must be a SignInActivity, or this cast throws
   * ClassCastException when next is clicked.
   */
  private SignInActivity getSignInActivity() {
    return (SignInActivity) getActivity();
  }


  /**
   * Stores signIn under the SIGNIN key, which onCreate reads back, so the two must stay the same.
   */
  public static ContactInfoFragment newInstance(SignIn signIn) {
    Bundle args = new Bundle();
    args.putParcelable("SIGNIN", signIn);
    ContactInfoFragment fragment = new ContactInfoFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    signIn = getArguments().getParcelable("SIGNIN");
  }

  @Override
  protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_sign_in_contactinfo, container, false);
  }

  @Override
  protected void onViewBound(View view, Bundle savedInstanceState) {
    toolbar.setNavigationIcon(R.drawable.iconback_button_white);
    toolbar.setNavigationOnClickListener(v -> getFragmentManager().popBackStack());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

     // RxBinding's afterTextChangeEvents emits the current state on subscription, so combineLatest
     // runs the check once straight away and again after every edit to either field.
     // bindToLifecycle ends the subscription with the fragment lifecycle. Each boolean result goes
     // to setNextEnabled, and errors are only logged.
     Observable.combineLatest(com.jakewharton.rxbinding3.widget.RxTextView.afterTextChangeEvents(phone), com.jakewharton.rxbinding3.widget.RxTextView.afterTextChangeEvents(email),
        (phoneText, emailText) -> {
          // While either field is empty the result is false and the error markers keep their
          // previous visibility. An untouched form therefore shows no errors but still disables
          // next.
          if (TextUtils.isEmpty(phoneText.getEditable()) || TextUtils.isEmpty(emailText.getEditable())) {
            return false;
          }
          boolean isValidEmail = emailText.getEditable().length() > 5 &&
              Patterns.EMAIL_ADDRESS.matcher(emailText.getEditable()).matches();
          boolean isValidPhone = (phoneText.getEditable().length() >= 10);

          errorPhone.setVisibility(isValidPhone ? View.GONE : View.VISIBLE);
          // The phone hint uses INVISIBLE, which keeps its space in the layout. The email hint
          // below uses GONE, which collapses it.
          phoneValidText.setVisibility(isValidPhone ? View.INVISIBLE : View.VISIBLE);
          errorEmail.setVisibility(isValidEmail ? View.GONE : View.VISIBLE);
          emailValidText.setVisibility(isValidEmail ? View.GONE: View.VISIBLE);
          return isValidEmail && isValidPhone;
        })
        .compose(bindToLifecycle())
        .subscribe(
            isValid -> setNextEnabled(isValid),
            e -> timber.log.Timber.e(e, "onError()")
        );
    // The same Animation instance drives both views, so they bounce together.
    animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_bounce);
    contactInfo.startAnimation(animation);
    loginContainer.startAnimation(animation);

  }

  /**
   * Alpha 0.5 is only the visual cue. setEnabled(false) is what stops the frame from performing
   * the click that reaches onClick.
   */
  private void setNextEnabled(Boolean result) {
    if (result) {
      frameNext.setAlpha(1);
      frameNext.setEnabled(true);
    } else {
      frameNext.setAlpha(0.5f);
      frameNext.setEnabled(false);
    }

  }

  /**
   * Reads both fields again at click time rather than taking them from the validation stream. It
   * mutates the SignIn shared with the earlier step before passing it on.
   */
  @OnClick(R.id.next)
  public void onClick() {
    signIn.email = email.getText().toString();
    signIn.phone = phone.getText().toString();
    getSignInActivity().showFragment(WorkingWithFragment.newInstance(signIn));

  }

}
