/*
 * Binds the eleven @BindView fields of the sent-invitation fragment from its inflated root and
 * sets them to null on unbind. Each lookup throws when the id is missing or the view type does not
 * match, and the message names the field. ButterKnife creates this binding in
 * BaseFragment.onCreateView, and onDestroyView calls unbind.
 */
package com.melrerex.openhouse.ui.invitation;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrerex.openhouse.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class InvitationSentFragment_ViewBinding implements Unbinder {
  /**
   * Not null from construction until unbind; setting it to null marks the binding as cleared.
   */
  private InvitationSentFragment target;

  public InvitationSentFragment_ViewBinding(InvitationSentFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", RoundedImageView.class);
    // icon_container is required, so the sent layout must contain it as a RelativeLayout, or
    // binding throws.
    target.iconContainer = Utils.findRequiredViewAsType(source, R.id.icon_container, "field 'iconContainer'", RelativeLayout.class);
    target.agentName = Utils.findRequiredViewAsType(source, R.id.agent_name, "field 'agentName'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.openTime = Utils.findRequiredViewAsType(source, R.id.open_time, "field 'openTime'", TextView.class);
    target.tvCall = Utils.findRequiredViewAsType(source, R.id.tv_call, "field 'tvCall'", TextView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    target.tvMail = Utils.findRequiredViewAsType(source, R.id.tv_mail, "field 'tvMail'", TextView.class);
  }

  @Override
  public void unbind() {
    InvitationSentFragment target = this.target;
    // Throws on a second call, so every binding may be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are cleared; agent, address and the open house data stay on the fragment.
    target.toolbar = null;
    target.photo = null;
    target.iconContainer = null;
    target.agentName = null;
    target.tvDescription = null;
    target.tvAddress = null;
    target.tvDate = null;
    target.openTime = null;
    target.tvCall = null;
    target.tvText = null;
    target.tvMail = null;
  }
}
