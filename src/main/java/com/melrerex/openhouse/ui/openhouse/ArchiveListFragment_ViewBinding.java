/*
 * Butter Knife binding for the archive list. The constructor requires the recycler view,
 * swipe-refresh layout and empty view to exist in the inflated layout and stores them in the
 * fragment. unbind nulls them after checking that it has not already run. The fragment's listings
 * and adapter fields are not touched here, so that data outlives the binding.
 */
package com.melrerex.openhouse.ui.openhouse;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrerex.openhouse.R;

public class ArchiveListFragment_ViewBinding implements Unbinder {
  private ArchiveListFragment target;

  public ArchiveListFragment_ViewBinding(ArchiveListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ArchiveListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyView = null;
  }
}
