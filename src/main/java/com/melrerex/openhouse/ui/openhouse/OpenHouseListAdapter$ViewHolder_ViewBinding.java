/*
 * Fills the fields of one OpenHouseListAdapter card holder with the views of a single card layout,
 * and clears them all again on unbind. It sets no listeners, so binding is only field lookups and
 * unbinding is only resetting fields to null.
 */
package com.melrerex.openhouse.ui.openhouse;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrerex.openhouse.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class OpenHouseListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OpenHouseListAdapter.ViewHolder target;

  /**
   * Every lookup is required: a card layout missing any of these ids, or holding a view of another
   * type, makes construction throw.
   */
  public OpenHouseListAdapter$ViewHolder_ViewBinding(OpenHouseListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.venue = Utils.findRequiredViewAsType(source, R.id.venue, "field 'venue'", TextView.class);
    target.visitorCount = Utils.findRequiredViewAsType(source, R.id.visitor_count, "field 'visitorCount'", TextView.class);
    target.openhouseType = Utils.findRequiredViewAsType(source, R.id.openhouse_type, "field 'openhouseType'", TextView.class);
    target.arrivingDays = Utils.findRequiredViewAsType(source, R.id.arriving_days, "field 'arrivingDays'", TextView.class);
    target.arrivingDaysContainer = Utils.findRequiredViewAsType(source, R.id.arriving_days_container, "field 'arrivingDaysContainer'", RelativeLayout.class);
    // agentPhoto must be a RoundedImageView, not just any ImageView.
    target.agentPhoto = Utils.findRequiredViewAsType(source, R.id.agent_photo, "field 'agentPhoto'", RoundedImageView.class);
  }

  @Override
  public void unbind() {
    OpenHouseListAdapter.ViewHolder target = this.target;
    // Guards against unbinding the same holder twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.container = null;
    target.address = null;
    target.venue = null;
    target.visitorCount = null;
    target.openhouseType = null;
    target.arrivingDays = null;
    target.arrivingDaysContainer = null;
    target.agentPhoto = null;
  }
}
