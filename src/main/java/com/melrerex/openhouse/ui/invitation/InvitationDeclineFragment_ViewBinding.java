/*
 * Connects the fragment's seven @BindView fields to the views in the decline layout and clears
 * them on unbind. Each lookup throws when the id is missing or the view type does not match, and
 * the message names the field. ButterKnife creates this binding from BaseFragment.onCreateView,
 * and onDestroyView calls unbind.
 */
package com.melrerex.openhouse.ui.invitation;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrerex.openhouse.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class InvitationDeclineFragment_ViewBinding implements Unbinder {
  private InvitationDeclineFragment target;

  public InvitationDeclineFragment_ViewBinding(InvitationDeclineFragment target, View source) {
    this.target = target;

    // The decline layout needs no contact rows, so only the toolbar, the photo and five text views
    // are required.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", RoundedImageView.class);
    target.agentName = Utils.findRequiredViewAsType(source, R.id.agent_name, "field 'agentName'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.openTime = Utils.findRequiredViewAsType(source, R.id.open_time, "field 'openTime'", TextView.class);
  }

  @Override
  public void unbind() {
    InvitationDeclineFragment target = this.target;
    // A second unbind throws, so unbind must run only once for each binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the fragment's references to the destroyed view tree.
    target.toolbar = null;
    target.photo = null;
    target.agentName = null;
    target.tvDescription = null;
    target.tvAddress = null;
    target.tvDate = null;
    target.openTime = null;
  }
}
