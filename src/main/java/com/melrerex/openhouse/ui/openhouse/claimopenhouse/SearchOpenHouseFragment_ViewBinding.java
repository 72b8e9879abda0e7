/*
 * Connects a SearchOpenHouseFragment to its layout. The constructor looks up the search view, the
 * empty-state text and the list by id and stores them in the fragment's fields. unbind clears
 * those fields so the fragment no longer holds the views.
 */
package com.melrerex.openhouse.ui.openhouse.claimopenhouse;

import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrerex.openhouse.R;

public class SearchOpenHouseFragment_ViewBinding implements Unbinder {
  private SearchOpenHouseFragment target;

  public SearchOpenHouseFragment_ViewBinding(SearchOpenHouseFragment target, View source) {
    this.target = target;

    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchOpenHouseFragment target = this.target;
    // target is nulled on the first call, so a second unbind fails here and each binding can be
    // cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.emptyView = null;
    target.recyclerView = null;
  }
}
