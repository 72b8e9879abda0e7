/*
 * Connects a VisitorListFragment to the views in its inflated layout and later disconnects it. The
 * constructor finds each view by resource id in source, casts it to the field's type and stores it
 * on the fragment. Seven of those views also get a debouncing click listener that passes the
 * clicked view to the fragment's single onClick(View), which must tell them apart by id. The
 * binding keeps its own reference to each clickable view so unbind can remove those listeners
 * after the fragment's fields are nulled. unbind works only once per binding.
 */
package com.melrerex.openhouse.ui.openhouse.visitor;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrerex.openhouse.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class VisitorListFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields get filled. unbind sets this to null, which is how a second unbind call
   * is detected.
   */
  private VisitorListFragment target;

  /**
   * The clickable views are kept here rather than read back from the fragment, because unbind
   * clears the fragment's fields before it removes listeners from these views.
   */
  private View viewFab;

  private View viewTvInvite;

  private View viewIvInvite;

  private View viewRevokeAccess;

  private View viewCancel;

  private View viewReport;

  private View viewShare;

  public VisitorListFragment_ViewBinding(final VisitorListFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: it is looked up once, cast into the fragment field,
    // remembered in the matching view* field and then given its listener.
    View view;
    // Each findRequiredViewAsType throws IllegalStateException, naming the field from the quoted
    // description, when the id is absent from source or the view is not of the given class. A
    // layout lacking any of these ids therefore fails here and not later.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.openHouseCategory = Utils.findRequiredViewAsType(source, R.id.category, "field 'openHouseCategory'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", RelativeLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.lockDescriptionContainer = Utils.findRequiredViewAsType(source, R.id.lock_description_container, "field 'lockDescriptionContainer'", RelativeLayout.class);
    target.hostContainer = Utils.findRequiredViewAsType(source, R.id.host_container, "field 'hostContainer'", LinearLayout.class);
    // The description names both the field and the method, so the error for a missing view says
    // which binding needed it.
    view = Utils.findRequiredView(source, R.id.iv_invite, "field 'ivInvite' and method 'onClick'");
    target.ivInvite = Utils.castView(view, R.id.iv_invite, "field 'ivInvite'", ImageView.class);
    viewIvInvite = view;
    // The anonymous listener captures the final target, so until unbind removes it the view holds
    // a reference to the fragment. DebouncingOnClickListener drops rapid repeat clicks, so a quick
    // double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven clickable views reach this same onClick. Each passes itself so the fragment
        // can branch on its id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_invite, "field 'tvInvite' and method 'onClick'");
    target.tvInvite = Utils.castView(view, R.id.tv_invite, "field 'tvInvite'", TextView.class);
    viewTvInvite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.report, "field 'report' and method 'onClick'");
    target.report = Utils.castView(view, R.id.report, "field 'report'", ImageView.class);
    viewReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "field 'share' and method 'onClick'");
    target.share = Utils.castView(view, R.id.share, "field 'share'", ImageView.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.revoke_access, "field 'revokeAccess' and method 'onClick'");
    target.revokeAccess = Utils.castView(view, R.id.revoke_access, "field 'revokeAccess'", TextView.class);
    viewRevokeAccess = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Plain views such as host and image get no listener, so only the field is set.
    target.host = Utils.findRequiredViewAsType(source, R.id.host, "field 'host'", LinearLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", RoundedImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.office = Utils.findRequiredViewAsType(source, R.id.office, "field 'office'", TextView.class);
    target.dateContainer = Utils.findRequiredViewAsType(source, R.id.date_container, "field 'dateContainer'", LinearLayout.class);
    target.inviteDesc = Utils.findRequiredViewAsType(source, R.id.invite_desc, "field 'inviteDesc'", TextView.class);
    target.noVisitorDesc = Utils.findRequiredViewAsType(source, R.id.no_visitor_desc, "field 'noVisitorDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClick'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", ImageView.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lockDescription = Utils.findRequiredViewAsType(source, R.id.lock_description, "field 'lockDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onClick'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    viewFab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // If any earlier lookup threw, the constructor stopped there, and this field and any listeners
    // after the failing view are left unset.
    target.ivArrowIllustraton = Utils.findRequiredViewAsType(source, R.id.iv_arrow_illustraton, "field 'ivArrowIllustraton'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Reading into a local first lets the method clear this.target before touching fields. A
    // second call then sees null and throws instead of nulling everything again.
    VisitorListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the view tree be released while the fragment lives
    // on. Fragment code that reads these fields after unbind gets null.
    target.toolbar = null;
    target.toolbarTitle = null;
    target.openHouseCategory = null;
    target.date = null;
    target.time = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.swipeRefreshLayout = null;
    target.lockDescriptionContainer = null;
    target.hostContainer = null;
    target.ivInvite = null;
    target.tvInvite = null;
    target.report = null;
    target.share = null;
    target.revokeAccess = null;
    target.host = null;
    target.image = null;
    target.name = null;
    target.office = null;
    target.dateContainer = null;
    target.inviteDesc = null;
    target.noVisitorDesc = null;
    target.cancel = null;
    target.lockDescription = null;
    target.fab = null;
    target.ivArrowIllustraton = null;

    // Removing each listener breaks the reference from the view back to the fragment that the
    // anonymous listeners hold. The view* fields are then nulled so the binding itself keeps no
    // views.
    viewIvInvite.setOnClickListener(null);
    viewIvInvite = null;
    viewTvInvite.setOnClickListener(null);
    viewTvInvite = null;
    viewReport.setOnClickListener(null);
    viewReport = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewRevokeAccess.setOnClickListener(null);
    viewRevokeAccess = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewFab.setOnClickListener(null);
    viewFab = null;
  }
}
