/*
 * Fills ContactNameFragment's six view fields from its layout and routes clicks on the next frame
 * to the fragment's onClick, then clears both in unbind. A missing id or a wrong view type makes
 * the constructor throw IllegalStateException.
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

public class ContactNameFragment_ViewBinding implements Unbinder {
  private ContactNameFragment target;

  /**
   * Kept apart from target.nextFrame so unbind can remove the listener after that field is nulled.
   */
  private View viewNextFrame;

  public ContactNameFragment_ViewBinding(final ContactNameFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.next_button, "field 'nextButton'", TextView.class);
    target.enterName = Utils.findRequiredViewAsType(source, R.id.enter_name, "field 'enterName'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.next, "field 'nextFrame' and method 'onClick'");
    target.nextFrame = Utils.castView(view, R.id.next, "field 'nextFrame'", FrameLayout.class);
    viewNextFrame = view;
    // Debounced, so a quick double tap runs onClick, and with it showFragment, only once. The
    // listener holds target until unbind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    ContactNameFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.name = null;
    target.nextButton = null;
    target.enterName = null;
    target.container = null;
    target.nextFrame = null;

    viewNextFrame.setOnClickListener(null);
    viewNextFrame = null;
  }
}
