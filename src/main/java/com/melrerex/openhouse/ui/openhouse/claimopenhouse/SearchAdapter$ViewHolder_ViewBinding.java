/*
 * Binds the five view fields of a search-result row holder, finding each view by id and checking
 * it against its expected class. ButterKnife fails during binding if a view is missing or has a
 * different class. unbind nulls the same fields. It clears target first, so a second call throws
 * IllegalStateException instead of running twice.
 */
package com.melrerex.openhouse.ui.openhouse.claimopenhouse;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrerex.openhouse.R;

public class SearchAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchAdapter.ViewHolder target;

  public SearchAdapter$ViewHolder_ViewBinding(SearchAdapter.ViewHolder target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", TextView.class);
    target.agentName = Utils.findRequiredViewAsType(source, R.id.agent_name, "field 'agentName'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.image = null;
    target.address = null;
    target.city = null;
    target.agentName = null;
  }
}
