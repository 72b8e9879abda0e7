/*
 * Connects a VisitorAgentDetailFragment to the views found under a layout root. The constructor
 * looks up each required view by resource id and stores it in the fragment's fields. It also
 * attaches a debouncing click listener to eleven of those views, and every listener forwards to
 * the fragment's one onClick(View). Each view that gets a listener is also held in a private field
 * here, so unbind can detach that listener later. unbind clears the fragment's view fields,
 * removes every listener and drops the held references, and calling it a second time throws.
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
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrerex.openhouse.R;

/**
 * Keeps the fragment and the clicked views from construction until unbind; the private View fields
 * are what let unbind reach views such as delete, share and agent_profile, which have no fragment
 * field.
 */
public class VisitorAgentDetailFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here as its already-cleared marker.
   */
  private VisitorAgentDetailFragment target;

  private View viewRecordInProgress;

  private View viewPlay;

  private View viewChat;

  private View viewMail;

  private View viewFab;

  private View viewShare;

  private View viewPhone;

  private View viewHostFeedbackContainer;

  private View viewVisitorFeedbackContainer;

  private View viewDelete;

  private View viewAgentProfile;

  /**
   * source is the root whose subtree is searched; Utils.findRequiredView throws if an id is absent
   * and castView throws if the type differs, with the description string naming the field or
   * method, so a mismatched layout fails here instead of leaving a null field.
   */
  public VisitorAgentDetailFragment_ViewBinding(final VisitorAgentDetailFragment target,
      View source) {
    this.target = target;

    View view;
    // The fab needs both a typed field and a listener, so it is found as a plain View, cast
    // separately, and remembered in viewFab for unbind.
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onClick'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    viewFab = view;
    // DebouncingOnClickListener drops further clicks until its reset runs on the main thread, so
    // rapid taps on any bound view lead to one onClick call rather than several.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener calls the same onClick with the clicked view, so that method has to tell
        // the sources apart by the view it receives.
        target.onClick(v);
      }
    });
    // Views that need a field but no listener are found and cast in one step and are not kept
    // here, because unbind only nulls the fragment's field for them.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.recordDuration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'recordDuration'", TextView.class);
    target.playDuration = Utils.findRequiredViewAsType(source, R.id.play_duration, "field 'playDuration'", TextView.class);
    target.tapAndHoldToRecord = Utils.findRequiredViewAsType(source, R.id.tap_and_hold_to_record, "field 'tapAndHoldToRecord'", TextView.class);
    // The id record_in_progress is stored in frameStartRecording, so the id and field names
    // differ; the view must be a FrameLayout.
    view = Utils.findRequiredView(source, R.id.record_in_progress, "field 'frameStartRecording' and method 'onClick'");
    target.frameStartRecording = Utils.castView(view, R.id.record_in_progress, "field 'frameStartRecording'", FrameLayout.class);
    viewRecordInProgress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.frameRecorded = Utils.findRequiredViewAsType(source, R.id.recorded, "field 'frameRecorded'", FrameLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.visitorDetail = Utils.findRequiredViewAsType(source, R.id.visitor_detail, "field 'visitorDetail'", LinearLayout.class);
    target.seekbarContainer = Utils.findRequiredViewAsType(source, R.id.seekbar_container, "field 'seekbarContainer'", RelativeLayout.class);
    target.playContainer = Utils.findRequiredViewAsType(source, R.id.play_container, "field 'playContainer'", RelativeLayout.class);
    // The id play is stored in playImage and must be an ImageView.
    view = Utils.findRequiredView(source, R.id.play, "field 'playImage' and method 'onClick'");
    target.playImage = Utils.castView(view, R.id.play, "field 'playImage'", ImageView.class);
    viewPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.host_feedback_container, "field 'hostFeedbackContainer' and method 'onClick'");
    target.hostFeedbackContainer = Utils.castView(view, R.id.host_feedback_container, "field 'hostFeedbackContainer'", RelativeLayout.class);
    viewHostFeedbackContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.visitor_feedback_container, "field 'visitorFeedbackContainer' and method 'onClick'");
    target.visitorFeedbackContainer = Utils.castView(view, R.id.visitor_feedback_container, "field 'visitorFeedbackContainer'", RelativeLayout.class);
    viewVisitorFeedbackContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone, "field 'phone' and method 'onClick'");
    target.phone = Utils.castView(view, R.id.phone, "field 'phone'", ImageView.class);
    viewPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mail, "field 'mail' and method 'onClick'");
    target.mail = Utils.castView(view, R.id.mail, "field 'mail'", ImageView.class);
    viewMail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The id chat is stored in imChat.
    view = Utils.findRequiredView(source, R.id.chat, "field 'imChat' and method 'onClick'");
    target.imChat = Utils.castView(view, R.id.chat, "field 'imChat'", ImageView.class);
    viewChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // delete, share and agent_profile get only a listener; no fragment field receives them, so
    // viewDelete, viewShare and viewAgentProfile are the only references this class keeps to them.
    view = Utils.findRequiredView(source, R.id.delete, "method 'onClick'");
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'onClick'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.agent_profile, "method 'onClick'");
    viewAgentProfile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local lets the rest of the method use the fragment while this.target already
    // reads as cleared.
    VisitorAgentDetailFragment target = this.target;
    // A second unbind, or one after a failed constructor left target unset, stops here before
    // touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields stops it from holding views whose layout may no longer be
    // shown.
    target.fab = null;
    target.toolbar = null;
    target.toolbarTitle = null;
    target.recordDuration = null;
    target.playDuration = null;
    target.tapAndHoldToRecord = null;
    target.frameStartRecording = null;
    target.frameRecorded = null;
    target.scrollView = null;
    target.visitorDetail = null;
    target.seekbarContainer = null;
    target.playContainer = null;
    target.playImage = null;
    target.seekBar = null;
    target.hostFeedbackContainer = null;
    target.visitorFeedbackContainer = null;
    target.phone = null;
    target.mail = null;
    target.imChat = null;

    // Each anonymous listener captures the fragment, so removing it from the view before dropping
    // the reference stops the view from keeping the fragment reachable.
    viewFab.setOnClickListener(null);
    viewFab = null;
    viewRecordInProgress.setOnClickListener(null);
    viewRecordInProgress = null;
    viewPlay.setOnClickListener(null);
    viewPlay = null;
    viewHostFeedbackContainer.setOnClickListener(null);
    viewHostFeedbackContainer = null;
    viewVisitorFeedbackContainer.setOnClickListener(null);
    viewVisitorFeedbackContainer = null;
    viewPhone.setOnClickListener(null);
    viewPhone = null;
    viewMail.setOnClickListener(null);
    viewMail = null;
    viewChat.setOnClickListener(null);
    viewChat = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewAgentProfile.setOnClickListener(null);
    viewAgentProfile = null;
  }
}
