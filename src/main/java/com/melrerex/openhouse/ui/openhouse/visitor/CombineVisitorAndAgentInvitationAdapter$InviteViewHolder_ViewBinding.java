/*
 * Binds the eight view fields of CombineVisitorAndAgentInvitationAdapter.InviteViewHolder to the
 * views in an invited-agent card and releases them again. ButterKnife.bind in the holder's
 * constructor finds this class by the holder's binary name plus "_ViewBinding" and runs its
 * constructor once per holder. unbind nulls each field and the stored target.
 */
package com.melrerex.openhouse.ui.openhouse.visitor;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrerex.openhouse.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class CombineVisitorAndAgentInvitationAdapter$InviteViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. A second unbind throws IllegalStateException.
   */
  private CombineVisitorAndAgentInvitationAdapter.InviteViewHolder target;

  public CombineVisitorAndAgentInvitationAdapter$InviteViewHolder_ViewBinding(CombineVisitorAndAgentInvitationAdapter.InviteViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at construction if card_invited_agent lacks the id or holds a view of
    // another type. Here R.id.container must be a LinearLayout, although the visitor card binds
    // the same id as a RelativeLayout.
    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", RoundedImageView.class);
    target.agentName = Utils.findRequiredViewAsType(source, R.id.agent_name, "field 'agentName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvTagName = Utils.findRequiredViewAsType(source, R.id.tv_tag_name, "field 'tvTagName'", TextView.class);
    target.tvRevoke = Utils.findRequiredViewAsType(source, R.id.tv_revoke, "field 'tvRevoke'", TextView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
  }

  @Override
  public void unbind() {
    CombineVisitorAndAgentInvitationAdapter.InviteViewHolder target = this.target;
    // The target is cleared before its fields so that a repeated unbind is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field means the holder no longer references its card's views.
    target.photo = null;
    target.agentName = null;
    target.tvDate = null;
    target.tvTagName = null;
    target.tvRevoke = null;
    target.llContainer = null;
    target.container = null;
    target.ratingBar = null;
  }
}
