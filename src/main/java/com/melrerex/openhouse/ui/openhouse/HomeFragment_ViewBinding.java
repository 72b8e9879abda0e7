/*
 * Connects HomeFragment to its layout: it looks up the toolbar, tab layout and pager into the
 * fragment's fields, and routes clicks on the two action buttons to the fragment's handler
 * methods. unbind reverses every step, and a second call throws.
 */
package com.melrerex.openhouse.ui.openhouse;

import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrerex.openhouse.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. This is how a repeated unbind is detected.
   */
  private HomeFragment target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View viewNewOpenHouse;

  private View viewRequestToHost;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, and the quoted text
    // names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.new_open_house_button, "method 'onNewOpenHouseButtonClick'");
    viewNewOpenHouse = view;
    // The debouncing listener drops rapid repeat taps, so a double tap opens the add screen only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNewOpenHouseButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.request_to_host_button, "method 'onRequestToHostButtonClick'");
    viewRequestToHost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRequestToHostButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // Unbinding twice is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tabLayout = null;
    target.viewPager = null;

    // Clears the listeners so the views no longer hold a reference to the fragment through the
    // anonymous classes.
    viewNewOpenHouse.setOnClickListener(null);
    viewNewOpenHouse = null;
    viewRequestToHost.setOnClickListener(null);
    viewRequestToHost = null;
  }
}
