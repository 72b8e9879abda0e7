/*
 * Connects MlsNumberFragment to its layout: the constructor finds each view by id, assigns it to
 * the fragment's field and makes taps on the next frame call onClick. Each required lookup throws
 * if the view is missing or has another type, and names the field in its message. The binder keeps
 * the target and the clickable view so that unbind can clear both. unbind reverses every
 * assignment and can run only once.
 */
package com.melrerex.openhouse.ui.signin;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrerex.openhouse.R;

public class MlsNumberFragment_ViewBinding implements Unbinder {
  private MlsNumberFragment target;

  private View nextView;

  public MlsNumberFragment_ViewBinding(final MlsNumberFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mlsNumber = Utils.findRequiredViewAsType(source, R.id.mls_number, "field 'mlsNumber'", EditText.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.next_button, "field 'nextButton'", TextView.class);
    target.enterMlsNumber = Utils.findRequiredViewAsType(source, R.id.enter_mls_number, "field 'enterMlsNumber'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    // One view is both the nextFrame field and the click source, so it is found once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.next, "field 'nextFrame' and method 'onClick'");
    target.nextFrame = Utils.castView(view, R.id.next, "field 'nextFrame'", FrameLayout.class);
    nextView = view;
    // The debouncing listener filters out rapid repeat taps, so a quick double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    MlsNumberFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mlsNumber = null;
    target.nextButton = null;
    target.enterMlsNumber = null;
    target.container = null;
    target.nextFrame = null;

    // Detaching the listener drops its reference to the fragment.
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
