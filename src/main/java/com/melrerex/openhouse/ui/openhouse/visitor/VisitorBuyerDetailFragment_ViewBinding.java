/*
 * Wires a VisitorBuyerDetailFragment to its inflated layout. The constructor looks up each
 * required view under the source root and stores typed references in the fragment's fields. It
 * also attaches debounced click listeners, and all of them forward to the fragment's single
 * onClick method. Ten views get a listener; the delete and share views are kept only here for
 * their listener and have no fragment field. unbind() then nulls the fragment fields and detaches
 * every listener; it may run only once, because a second call finds target cleared and throws.
 */
package com.melrerex.openhouse.ui.openhouse.visitor;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrerex.openhouse.R;

public class VisitorBuyerDetailFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; unbind sets it to null, which is how a repeated unbind
   * is detected.
   */
  private VisitorBuyerDetailFragment target;

  /**
   * Each view that carries a click listener is kept here so unbind can detach it, including delete
   * and share, which the fragment holds no field for.
   */
  private View fabView;
  private View frameStartRecordingView;
  private View playImageView;
  private View hostFeedbackContainerView;
  private View visitorFeedbackContainerView;
  private View phoneView;
  private View imChatView;
  private View mailView;
  private View deleteView;
  private View shareView;

  /**
   * Every lookup is required, so the constructor either binds all views and listeners or throws
   * partway, leaving the fragment partly filled.
   */
  public VisitorBuyerDetailFragment_ViewBinding(final VisitorBuyerDetailFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws with a message naming the quoted field and method if the id is
    // absent from source. The view is fetched untyped first because it serves both as a field and
    // as a listener host; castView then checks that it really is a FloatingActionButton.
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onClick'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    fabView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap reaches onClick once. The fragment tells the sources apart by
    // clickedView's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Views needed only as fields are found and type-checked in one call; no listener is set and
    // nothing is kept in this class.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.recordDuration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'recordDuration'", TextView.class);
    target.spinnerWorkingWithAgent = Utils.findRequiredViewAsType(source, R.id.spinner_working_with_agent, "field 'spinnerWorkingWithAgent'", Spinner.class);
    target.spinnerLoan = Utils.findRequiredViewAsType(source, R.id.spinner_loan, "field 'spinnerLoan'", Spinner.class);
    target.rlBuyingPlan = Utils.findRequiredViewAsType(source, R.id.rl_buying_plan, "field 'rlBuyingPlan'", RelativeLayout.class);
    target.spinnerBuyingPlans = Utils.findRequiredViewAsType(source, R.id.spinner_buying_plans, "field 'spinnerBuyingPlans'", Spinner.class);
    target.playDuration = Utils.findRequiredViewAsType(source, R.id.play_duration, "field 'playDuration'", TextView.class);
    // The recording frame is clickable, so it goes through the same find, cast, keep and listen
    // steps as fab.
    view = Utils.findRequiredView(source, R.id.record_in_progress, "field 'frameStartRecording' and method 'onClick'");
    target.frameStartRecording = Utils.castView(view, R.id.record_in_progress, "field 'frameStartRecording'", FrameLayout.class);
    frameStartRecordingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.frameRecorded = Utils.findRequiredViewAsType(source, R.id.recorded, "field 'frameRecorded'", FrameLayout.class);
    target.visitorDetail = Utils.findRequiredViewAsType(source, R.id.visitor_detail, "field 'visitorDetail'", LinearLayout.class);
    target.seekbarContainer = Utils.findRequiredViewAsType(source, R.id.seekbar_container, "field 'seekbarContainer'", RelativeLayout.class);
    target.tapAndHoldToRecord = Utils.findRequiredViewAsType(source, R.id.tap_and_hold_to_record, "field 'tapAndHoldToRecord'", TextView.class);
    target.playContainer = Utils.findRequiredViewAsType(source, R.id.play_container, "field 'playContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.play, "field 'playImage' and method 'onClick'");
    target.playImage = Utils.castView(view, R.id.play, "field 'playImage'", ImageView.class);
    playImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.host_feedback_container, "field 'hostFeedbackContainer' and method 'onClick'");
    target.hostFeedbackContainer = Utils.castView(view, R.id.host_feedback_container, "field 'hostFeedbackContainer'", RelativeLayout.class);
    hostFeedbackContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.visitor_feedback_container, "field 'visitorFeedbackContainer' and method 'onClick'");
    target.visitorFeedbackContainer = Utils.castView(view, R.id.visitor_feedback_container, "field 'visitorFeedbackContainer'", RelativeLayout.class);
    visitorFeedbackContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone, "field 'phone' and method 'onClick'");
    target.phone = Utils.castView(view, R.id.phone, "field 'phone'", ImageView.class);
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat, "field 'imChat' and method 'onClick'");
    target.imChat = Utils.castView(view, R.id.chat, "field 'imChat'", ImageView.class);
    imChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.mail, "field 'mail' and method 'onClick'");
    target.mail = Utils.castView(view, R.id.mail, "field 'mail'", ImageView.class);
    mailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Delete and share only need onClick, so the view is found but never cast or stored on the
    // fragment.
    view = Utils.findRequiredView(source, R.id.delete, "method 'onClick'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'onClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    VisitorBuyerDetailFragment target = this.target;
    // A repeat call finds target already null and throws instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the view tree be released while the fragment itself lives on.
    // Any fragment code that touches these fields after unbind sees null.
    target.fab = null;
    target.toolbar = null;
    target.toolbarTitle = null;
    target.recordDuration = null;
    target.spinnerWorkingWithAgent = null;
    target.spinnerLoan = null;
    target.rlBuyingPlan = null;
    target.spinnerBuyingPlans = null;
    target.playDuration = null;
    target.frameStartRecording = null;
    target.scrollView = null;
    target.frameRecorded = null;
    target.visitorDetail = null;
    target.seekbarContainer = null;
    target.tapAndHoldToRecord = null;
    target.playContainer = null;
    target.playImage = null;
    target.seekBar = null;
    target.hostFeedbackContainer = null;
    target.visitorFeedbackContainer = null;
    target.phone = null;
    target.imChat = null;
    target.mail = null;

    // Each listener reaches the fragment through the captured target, so it is detached before the
    // view reference is dropped. These views are not null-checked; that holds because a finished
    // constructor assigned all ten.
    fabView.setOnClickListener(null);
    fabView = null;
    frameStartRecordingView.setOnClickListener(null);
    frameStartRecordingView = null;
    playImageView.setOnClickListener(null);
    playImageView = null;
    hostFeedbackContainerView.setOnClickListener(null);
    hostFeedbackContainerView = null;
    visitorFeedbackContainerView.setOnClickListener(null);
    visitorFeedbackContainerView = null;
    phoneView.setOnClickListener(null);
    phoneView = null;
    imChatView.setOnClickListener(null);
    imChatView = null;
    mailView.setOnClickListener(null);
    mailView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
