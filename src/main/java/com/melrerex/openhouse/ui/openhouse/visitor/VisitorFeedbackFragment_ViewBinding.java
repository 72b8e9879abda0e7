/*
 * Binds a VisitorFeedbackFragment to its layout. The toolbar and feedback text become fragment
 * fields. The send_sms and send_email views get debounced listeners that call the fragment's
 * onClick, which switches on the view id. unbind clears both fields, detaches both listeners, and
 * throws if it is called a second time.
 */
package com.melrerex.openhouse.ui.openhouse.visitor;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrerex.openhouse.R;

public class VisitorFeedbackFragment_ViewBinding implements Unbinder {
  private VisitorFeedbackFragment target;

  /**
   * Kept only so unbind can remove their listeners; the fragment has no fields for these buttons.
   */
  private View sendSmsView;
  private View sendEmailView;

  public VisitorFeedbackFragment_ViewBinding(final VisitorFeedbackFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.feedback = Utils.findRequiredViewAsType(source, R.id.feedback, "field 'feedback'", TextView.class);
    // This throws with a message naming onClick if the layout has no send_sms view.
    view = Utils.findRequiredView(source, R.id.send_sms, "method 'onClick'");
    sendSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_email, "method 'onClick'");
    sendEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    VisitorFeedbackFragment target = this.target;
    // target doubles as the bound flag, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.feedback = null;

    sendSmsView.setOnClickListener(null);
    sendSmsView = null;
    sendEmailView.setOnClickListener(null);
    sendEmailView = null;
  }
}
