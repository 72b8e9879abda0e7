/*
 * Binds the fragment's @BindView fields from its inflated root view and clears them again. The
 * constructor looks up each field by its id with findRequiredViewAsType, which throws if the view
 * is missing or of the wrong type. The error message names the field. ButterKnife.bind in
 * BaseFragment.onCreateView creates this binding. unbind, called from onDestroyView, sets the
 * fields to null so the fragment no longer holds the destroyed views.
 */
package com.melrerex.openhouse.ui.invitation;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrerex.openhouse.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class InvitationAcceptedFragment_ViewBinding implements Unbinder {
  /**
   * Not null from construction until unbind; setting it to null marks the binding as cleared.
   */
  private InvitationAcceptedFragment target;

  public InvitationAcceptedFragment_ViewBinding(InvitationAcceptedFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", RoundedImageView.class);
    target.agentName = Utils.findRequiredViewAsType(source, R.id.agent_name, "field 'agentName'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.openTime = Utils.findRequiredViewAsType(source, R.id.open_time, "field 'openTime'", TextView.class);
    // The three contact rows are required, so the accepted-invitation layout must contain tv_call,
    // tv_text and tv_mail.
    target.tvCall = Utils.findRequiredViewAsType(source, R.id.tv_call, "field 'tvCall'", TextView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    target.tvMail = Utils.findRequiredViewAsType(source, R.id.tv_mail, "field 'tvMail'", TextView.class);
  }

  @Override
  public void unbind() {
    InvitationAcceptedFragment target = this.target;
    // Can be called only once; a second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are cleared; house, address and ownerDetail stay set because they come from
    // the arguments.
    target.toolbar = null;
    target.photo = null;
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
