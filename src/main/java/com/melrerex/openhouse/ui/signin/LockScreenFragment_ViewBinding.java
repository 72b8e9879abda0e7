/*
 * Binds LockScreenFragment's toolbar, password and agent-name fields, routes clicks on the login
 * button and the forgot-password text to the fragment's onClick(View), and clears all of it in
 * unbind.
 */
package com.melrerex.openhouse.ui.signin;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrerex.openhouse.R;

public class LockScreenFragment_ViewBinding implements Unbinder {
  private LockScreenFragment target;

  /**
   * The two clickable views have no fragment fields, so these are the only references unbind can
   * use to remove their listeners.
   */
  private View viewForgotPasswordText;

  private View viewBtnLogin;

  public LockScreenFragment_ViewBinding(final LockScreenFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    target.agentName = Utils.findRequiredViewAsType(source, R.id.agent_name, "field 'agentName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.forgot_password_text, "method 'onClick'");
    viewForgotPasswordText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view so the fragment's switch can tell the two controls apart by id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    viewBtnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LockScreenFragment target = this.target;
    // Throws on a second call, because the first set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.password = null;
    target.agentName = null;

    viewForgotPasswordText.setOnClickListener(null);
    viewForgotPasswordText = null;
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
  }
}
