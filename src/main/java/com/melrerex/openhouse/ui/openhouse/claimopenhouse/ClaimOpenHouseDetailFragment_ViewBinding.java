/*
 * Connects the detail fragment to its inflated layout. Each of the nine fields is found by id and
 * checked against its class. The container view also gets a click listener that calls the
 * fragment's onClick. The binder keeps the fragment and the container view, so unbind can null
 * every field and detach that listener. unbind nulls target first, so a second call throws
 * IllegalStateException.
 */
package com.melrerex.openhouse.ui.openhouse.claimopenhouse;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrerex.openhouse.R;

public class ClaimOpenHouseDetailFragment_ViewBinding implements Unbinder {
  private ClaimOpenHouseDetailFragment target;

  /**
   * Kept because unbind has to remove the click listener from this exact view after the fragment's
   * field is cleared.
   */
  private View containerView;

  public ClaimOpenHouseDetailFragment_ViewBinding(final ClaimOpenHouseDetailFragment target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.toolbar_address, "field 'address'", TextView.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyler_view, "field 'recyclerView'", RecyclerView.class);
    target.toolbarContainer = Utils.findRequiredViewAsType(source, R.id.toolbar_container, "field 'toolbarContainer'", LinearLayout.class);
    target.openHouseDetail = Utils.findRequiredViewAsType(source, R.id.open_house_detail, "field 'openHouseDetail'", LinearLayout.class);
    // The container is looked up once as a plain View and then serves both as the field and as the
    // click source. The message names both uses, so an error for a missing view mentions each of
    // them.
    view = Utils.findRequiredView(source, R.id.container, "field 'container' and method 'onClick'");
    target.container = Utils.castView(view, R.id.container, "field 'container'", RelativeLayout.class);
    containerView = view;
    // DebouncingOnClickListener drops further taps that arrive before the earlier tap has been
    // handled, so a double tap opens the agent page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    ClaimOpenHouseDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
    target.address = null;
    target.collapsingToolbarLayout = null;
    target.appBarLayout = null;
    target.recyclerView = null;
    target.toolbarContainer = null;
    target.openHouseDetail = null;
    target.container = null;

    // Detaching the listener drops the view's reference to the fragment after unbind.
    containerView.setOnClickListener(null);
    containerView = null;
  }
}
