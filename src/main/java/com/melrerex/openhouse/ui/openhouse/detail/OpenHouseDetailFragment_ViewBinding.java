/*
 * Fills OpenHouseDetailFragment's view fields by id and routes clicks on the owner container to
 * the fragment's onClick. unbind nulls every field and removes that click listener, so the
 * fragment and views stop referencing each other.
 */
package com.melrerex.openhouse.ui.openhouse.detail;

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

public class OpenHouseDetailFragment_ViewBinding implements Unbinder {
  private OpenHouseDetailFragment target;

  private View ownerContainerView;

  public OpenHouseDetailFragment_ViewBinding(OpenHouseDetailFragment target, View source) {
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
    // The owner container is looked up once as a plain View and then cast, so the same view serves
    // as both the field and the click source; the description names both for the error message.
    view = Utils.findRequiredView(source, R.id.owner_container, "field 'ownerContainer' and method 'onClick'");
    target.ownerContainer = Utils.castView(view, R.id.owner_container, "field 'ownerContainer'", RelativeLayout.class);
    // The view is kept here because unbind needs it to detach the listener after the target's
    // fields are cleared.
    ownerContainerView = view;
    // The debouncing listener filters rapid repeat taps before they call the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    OpenHouseDetailFragment target = this.target;
    // A second unbind throws, because target was already nulled.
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
    target.ownerContainer = null;

    // Removing the listener stops the view from keeping a reference back to the fragment through
    // the click callback.
    ownerContainerView.setOnClickListener(null);
    ownerContainerView = null;
  }
}
