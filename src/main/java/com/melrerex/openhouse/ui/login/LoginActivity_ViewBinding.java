/*
 * Butter Knife binding for the login screen. The constructor looks up six views in the source
 * hierarchy and writes them into the activity's fields. It then attaches debounced click listeners
 * to three more views, and all three forward to the activity's single onClick handler. Each
 * listener view is kept in a field so that unbind can detach it. unbind may run only once; it
 * nulls the activity's fields and listeners so the binding no longer holds the views.
 */
package com.melrerex.openhouse.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrerex.openhouse.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value marks the binding as already released.
   */
  private LoginActivity target;

  private View btnLoginView;

  private View forgotPasswordTextView;

  private View mlsPlatinumView;

  /**
   * The findRequiredView variants throw if an id is missing from source, so the layout must
   * contain every id used here.
   */
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.usernameText = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'usernameText'", EditText.class);
    target.passwordText = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordText'", EditText.class);
    target.iconContainer = Utils.findRequiredViewAsType(source, R.id.icon_container, "field 'iconContainer'", RelativeLayout.class);
    target.loginText = Utils.findRequiredViewAsType(source, R.id.login_text, "field 'loginText'", RelativeLayout.class);
    target.forgotPassword = Utils.findRequiredViewAsType(source, R.id.forgot_password, "field 'forgotPassword'", LinearLayout.class);
    target.loginContainer = Utils.findRequiredViewAsType(source, R.id.login_container, "field 'loginContainer'", LinearLayout.class);
    // All three click views share one handler, so target.onClick has to tell them apart by the
    // view it is passed.
    view = Utils.findRequiredView(source, R.id.forgot_password_text, "method 'onClick'");
    forgotPasswordTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mls_platinum, "method 'onClick'");
    mlsPlatinumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind fails here instead of reaching the fields that the first call already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.usernameText = null;
    target.passwordText = null;
    target.iconContainer = null;
    target.loginText = null;
    target.forgotPassword = null;
    target.loginContainer = null;

    forgotPasswordTextView.setOnClickListener(null);
    forgotPasswordTextView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    mlsPlatinumView.setOnClickListener(null);
    mlsPlatinumView = null;
  }
}
