/*
 * Connects HostingListFragment to its layout: it looks up the list, the refresh layout and the
 * empty view into the fragment's fields, and routes clicks on both empty-state actions to the
 * fragment's single onViewClicked handler. unbind clears the fields and listeners, and a second
 * call throws.
 */
package com.melrerex.openhouse.ui.openhouse;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrerex.openhouse.R;

public class HostingListFragment_ViewBinding implements Unbinder {
  private HostingListFragment target;

  private View viewNewOpenHouse;

  private View viewClaimOpenHouse;

  /**
   * Both listeners pass the clicked view along, so the handler can branch on its id.
   */
  public HostingListFragment_ViewBinding(final HostingListFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or has the wrong type, and the quoted name appears
    // in the error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_new_open_house, "method 'onViewClicked'");
    viewNewOpenHouse = view;
    // The debouncing listener ignores rapid repeat taps on the same action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_claim_open_house, "method 'onViewClicked'");
    viewClaimOpenHouse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    HostingListFragment target = this.target;
    // A second unbind is rejected with an exception instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyView = null;

    // Removing the listeners drops their captured reference to the fragment, and the view fields
    // are then cleared as well.
    viewNewOpenHouse.setOnClickListener(null);
    viewNewOpenHouse = null;
    viewClaimOpenHouse.setOnClickListener(null);
    viewClaimOpenHouse = null;
  }
}
