/*
 * Binds a WorkingWithFragment's toolbar, two answer cards and their labels to the fragment's
 * fields. Taps on either card go to the fragment's single onClick, which tells them apart by view
 * id. The card views are also held here so unbind can detach their listeners as well as null the
 * fields, and unbind works only once.
 */
package com.melrerex.openhouse.ui.signin;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrerex.openhouse.R;

public class WorkingWithFragment_ViewBinding implements Unbinder {
  private WorkingWithFragment target;

  /**
   * Held only so unbind can remove the click listeners set below.
   */
  private View cardYesClickView;
  private View cardNoClickView;

  public WorkingWithFragment_ViewBinding(final WorkingWithFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.card_yes, "field 'cardYes' and method 'onClick'");
    target.cardYes = Utils.castView(view, R.id.card_yes, "field 'cardYes'", RelativeLayout.class);
    cardYesClickView = view;
    // After a tap, DebouncingOnClickListener ignores further taps on any debounced view until a
    // reset posted to the main thread runs. A fast double tap therefore reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_no, "field 'cardNo' and method 'onClick'");
    target.cardNo = Utils.castView(view, R.id.card_no, "field 'cardNo'", RelativeLayout.class);
    cardNoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.yes = Utils.findRequiredViewAsType(source, R.id.yes, "field 'yes'", TextView.class);
    target.no = Utils.findRequiredViewAsType(source, R.id.no, "field 'no'", TextView.class);
  }

  @Override
  public void unbind() {
    WorkingWithFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.cardYes = null;
    target.cardNo = null;
    target.yes = null;
    target.no = null;

    // Removing the listeners stops the views from reaching the fragment through target after
    // unbinding.
    cardYesClickView.setOnClickListener(null);
    cardYesClickView = null;
    cardNoClickView.setOnClickListener(null);
    cardNoClickView = null;
  }
}
