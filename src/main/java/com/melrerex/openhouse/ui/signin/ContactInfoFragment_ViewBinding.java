/*
 * Fills ContactInfoFragment's view fields from its layout, wires the next frame to the fragment's
 * no-argument onClick, and undoes both in unbind. Every lookup is required, so a layout missing
 * any of these ids, or holding the wrong view type, makes the constructor throw
 * IllegalStateException. The binding keeps the clickable view itself because unbind nulls the
 * fragment's field before removing the listener.
 */
package com.melrerex.openhouse.ui.signin;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrerex.openhouse.R;

public class ContactInfoFragment_ViewBinding implements Unbinder {
  private ContactInfoFragment target;

  /**
   * Same view as target.frameNext. It is held separately so unbind can still reach it after that
   * field is nulled.
   */
  private View viewFrameNext;

  public ContactInfoFragment_ViewBinding(final ContactInfoFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
    target.errorPhone = Utils.findRequiredViewAsType(source, R.id.error_phone, "field 'errorPhone'", ImageView.class);
    target.errorEmail = Utils.findRequiredViewAsType(source, R.id.error_email, "field 'errorEmail'", ImageView.class);
    target.emailValidText = Utils.findRequiredViewAsType(source, R.id.email_valid, "field 'emailValidText'", TextView.class);
    target.phoneValidText = Utils.findRequiredViewAsType(source, R.id.phone_valid, "field 'phoneValidText'", TextView.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.next_button, "field 'nextButton'", TextView.class);
    view = Utils.findRequiredView(source, R.id.next, "field 'frameNext' and method 'onClick'");
    target.frameNext = Utils.castView(view, R.id.next, "field 'frameNext'", FrameLayout.class);
    viewFrameNext = view;
    // The clicked view is ignored because onClick takes no argument. The listener holds target
    // until unbind removes it, and debouncing keeps a quick double tap from pushing two fragments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.loginContainer = Utils.findRequiredViewAsType(source, R.id.login_container, "field 'loginContainer'", LinearLayout.class);
    target.contactInfo = Utils.findRequiredViewAsType(source, R.id.contact_info, "field 'contactInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    ContactInfoFragment target = this.target;
    // A second call throws, since the first already set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.phone = null;
    target.email = null;
    target.errorPhone = null;
    target.errorEmail = null;
    target.emailValidText = null;
    target.phoneValidText = null;
    target.nextButton = null;
    target.frameNext = null;
    target.loginContainer = null;
    target.contactInfo = null;

    // Removing the listener drops the reference from the view back to the fragment.
    viewFrameNext.setOnClickListener(null);
    viewFrameNext = null;
  }
}
