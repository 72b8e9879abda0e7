/*
 * Binds SignInActivity's photo field to the image view with that id when the binder is
 * constructed, and nulls it again on unbind. A missing or wrongly typed view fails at
 * construction, and a second unbind throws IllegalStateException.
 */
package com.melrerex.openhouse.ui.signin;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrerex.openhouse.R;

public class SignInActivity_ViewBinding implements Unbinder {
  private SignInActivity target;

  public SignInActivity_ViewBinding(SignInActivity target, View source) {
    this.target = target;

    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
  }

  @Override
  public void unbind() {
    SignInActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photo = null;
  }
}
