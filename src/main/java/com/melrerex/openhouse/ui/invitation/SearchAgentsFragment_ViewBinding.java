/*
 * Binds the six view fields of SearchAgentsFragment to views found by id under the fragment's root
 * view and clears them on unbind. Each lookup fails at once when the id is absent or the view has
 * another type. unbind throws if called a second time, since target is already null by then.
 */
package com.melrerex.openhouse.ui.invitation;

import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.SearchView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrerex.openhouse.R;

public class SearchAgentsFragment_ViewBinding implements Unbinder {
  private SearchAgentsFragment target;

  /**
   * The quoted field names are used only in the failure message when a lookup fails.
   */
  public SearchAgentsFragment_ViewBinding(SearchAgentsFragment target, View source) {
    this.target = target;

    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
    target.searchDesc = Utils.findRequiredViewAsType(source, R.id.search_desc, "field 'searchDesc'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvOfficeName = Utils.findRequiredViewAsType(source, R.id.tv_OfficeName, "field 'tvOfficeName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchAgentsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view tree, so those views are
    // no longer reachable through the fragment.
    target.searchView = null;
    target.searchDesc = null;
    target.recyclerView = null;
    target.tvOfficeName = null;
    target.tvAddress = null;
    target.tvDate = null;
  }
}
