/*
 * Connects SignInCategoryFragment's toolbar, two cards and two labels to the layout. Taps on
 * either card go to the same onClick(View), which branches on the view id. Each required lookup
 * throws if the view is missing or has the wrong type. Each card view is kept so that unbind can
 * detach its listener; unbind also nulls the fields and can run only once.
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

public class SignInCategoryFragment_ViewBinding implements Unbinder {
  private SignInCategoryFragment target;

  private View cardAgentView;

  private View cardBuyerView;

  public SignInCategoryFragment_ViewBinding(final SignInCategoryFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The card is both a field and a click source, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.card_agent, "field 'cardAgent' and method 'onClick'");
    target.cardAgent = Utils.castView(view, R.id.card_agent, "field 'cardAgent'", RelativeLayout.class);
    cardAgentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passing v through lets onClick tell the two cards apart by id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_buyer, "field 'cardBuyer' and method 'onClick'");
    target.cardBuyer = Utils.castView(view, R.id.card_buyer, "field 'cardBuyer'", RelativeLayout.class);
    cardBuyerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.agent = Utils.findRequiredViewAsType(source, R.id.agent, "field 'agent'", TextView.class);
    target.buyer = Utils.findRequiredViewAsType(source, R.id.buyer, "field 'buyer'", TextView.class);
  }

  @Override
  public void unbind() {
    SignInCategoryFragment target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.cardAgent = null;
    target.cardBuyer = null;
    target.agent = null;
    target.buyer = null;

    // Detaching both listeners releases their hold on the fragment.
    cardAgentView.setOnClickListener(null);
    cardAgentView = null;
    cardBuyerView.setOnClickListener(null);
    cardBuyerView = null;
  }
}
