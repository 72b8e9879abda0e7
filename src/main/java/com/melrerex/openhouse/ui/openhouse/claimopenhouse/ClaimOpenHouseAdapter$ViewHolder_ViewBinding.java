/*
 * Binds the five view fields of a claim-slot row holder. Each field is found by id in the row view
 * and checked against its expected class. ButterKnife fails at bind time if a view is missing or
 * has a different class. unbind nulls the same fields and can run only once: it clears target
 * first, so a second call finds null and throws IllegalStateException.
 */
package com.melrerex.openhouse.ui.openhouse.claimopenhouse;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrerex.openhouse.R;

public class ClaimOpenHouseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ClaimOpenHouseAdapter.ViewHolder target;

  public ClaimOpenHouseAdapter$ViewHolder_ViewBinding(ClaimOpenHouseAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.circle = Utils.findRequiredViewAsType(source, R.id.circle, "field 'circle'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.claim = Utils.findRequiredViewAsType(source, R.id.claim, "field 'claim'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ClaimOpenHouseAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circle = null;
    target.date = null;
    target.time = null;
    target.claim = null;
    target.container = null;
  }
}
