/*
 * Connects SignInFragment's toolbar, photo and lock-description views to the layout. Taps on the
 * sign-in, lock and cancel views go to a single onClick(View), which branches on the view id.
 * Those three views have no field on the fragment, so the binder keeps each one itself so that
 * unbind can detach its listener. Each required lookup throws if the view is missing or has the
 * wrong type. unbind nulls the fields, removes the listeners and can run only once.
 */
package com.melrerex.openhouse.ui.signin;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrerex.openhouse.R;

public class SignInFragment_ViewBinding implements Unbinder {
  private SignInFragment target;

  private View signInView;

  private View lockView;

  private View cancelView;

  public SignInFragment_ViewBinding(final SignInFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
    target.lockDescriptionContainer = Utils.findRequiredViewAsType(source, R.id.lock_description_container, "field 'lockDescriptionContainer'", RelativeLayout.class);
    target.lockDescription = Utils.findRequiredViewAsType(source, R.id.lock_description, "field 'lockDescription'", TextView.class);
    // The error text names only the method, because this view is never stored on the fragment.
    view = Utils.findRequiredView(source, R.id.sign_in, "method 'onClick'");
    signInView = view;
    // The debounced listener passes v through so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lock, "method 'onClick'");
    lockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SignInFragment target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.photo = null;
    target.lockDescriptionContainer = null;
    target.lockDescription = null;

    // Detaching the three listeners releases their hold on the fragment.
    signInView.setOnClickListener(null);
    signInView = null;
    lockView.setOnClickListener(null);
    lockView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
