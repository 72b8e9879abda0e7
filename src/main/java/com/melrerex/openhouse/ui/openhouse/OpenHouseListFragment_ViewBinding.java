/*
 * Connects OpenHouseListFragment to its inflated layout. The constructor looks up the three
 * required views by id into the fragment's fields and routes taps on the add link to onCLick().
 * unbind() reverses all of it.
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

public class OpenHouseListFragment_ViewBinding implements Unbinder {
  private OpenHouseListFragment target;

  /**
   * Kept only so unbind() can remove the click listener set on it.
   */
  private View addLinkView;

  public OpenHouseListFragment_ViewBinding(final OpenHouseListFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.add_tempo_link, "method 'onCLick'");
    addLinkView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a quick double tap does not open the
    // add screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCLick();
      }
    });
  }

  @Override
  public void unbind() {
    OpenHouseListFragment target = this.target;
    // Single use: a second unbind() throws IllegalStateException instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyView = null;

    addLinkView.setOnClickListener(null);
    addLinkView = null;
  }
}
