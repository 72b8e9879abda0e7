/*
 * Butter Knife binding for one notification row. Given the row's root view, it resolves eight
 * child views by id and stores them in the ViewHolder's fields, which
 * NotificationAdapter.bindViewHolder later fills with data. unbind releases those references and
 * may be called only once per binding.
 */
package com.melrerex.openhouse.ui.notification;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrerex.openhouse.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class NotificationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NotificationAdapter.ViewHolder target;

  /**
   * Reached through ButterKnife.bind in the ViewHolder constructor. Every lookup is required, so a
   * card layout missing any of these ids fails when the holder is created, not when a row is
   * bound.
   */
  public NotificationAdapter$ViewHolder_ViewBinding(NotificationAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", RoundedImageView.class);
    target.badgeIcon = Utils.findRequiredViewAsType(source, R.id.badge_icon, "field 'badgeIcon'", ImageView.class);
    target.agentName = Utils.findRequiredViewAsType(source, R.id.agent_name, "field 'agentName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvTagName = Utils.findRequiredViewAsType(source, R.id.tv_tag_name, "field 'tvTagName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.chevron = Utils.findRequiredViewAsType(source, R.id.chevron, "field 'chevron'", ImageView.class);
  }

  @Override
  public void unbind() {
    NotificationAdapter.ViewHolder target = this.target;
    // Throws on a second call because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.photo = null;
    target.badgeIcon = null;
    target.agentName = null;
    target.tvDate = null;
    target.tvTagName = null;
    target.tvAddress = null;
    target.chevron = null;
  }
}
