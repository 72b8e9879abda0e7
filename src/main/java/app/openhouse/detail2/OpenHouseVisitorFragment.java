/*
 * Shows one open-house visitor's details, lets the user record, play back and delete a voice note
 * about them, and saves three spinner choices back to the repository. The visitor and a claimed
 * flag come from the arguments; the full detail is then fetched, and bindVisitorData fills the
 * views, builds the local audio path from the open house id and visitor id, and either locks the
 * screen for read-only entries or prepares existing audio. A press-and-hold on the record button
 * goes through a delayed permission check, recorder setup and a second delayed start, and
 * progressRunnable ticks once a second on handler for both the recording timer and the playback
 * position. Stopping a recording uploads the file and then sends the review update with its file
 * name, while deleting sends the update with an empty name. Spinner changes save right away, but
 * their listener is attached through listenerHandler only after the first bind.
 */
package app.openhouse.detail2;

import Bb.D_2;

import app.openhouse.util.OpenHouseUtils;
import app.openhouse.util.RxSchedulers;
import app.openhouse.util.ShareUtils;

import app.ui.binding.PlayerScreenBinding;

import base.BaseFragment;

import app.signin.AgentSearchDialog;

import com.melrerex.openhouse.R;
import com.melrerex.openhouse.data.OpenHouseRepository;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectResult;
import com.melrerex.openhouse.data.model.Contacts;
import com.melrerex.openhouse.data.model.OpenHouseResponse;
import com.melrerex.openhouse.data.model.Visitor;
import com.melrerex.openhouse.data.model.VisitorDetailResponse;
import com.melrerex.openhouse.ui.openhouse.visitor.VisitorActivity;

import e.c_2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class OpenHouseVisitorFragment extends BaseFragment implements MediaPlayer.OnCompletionListener,
  SeekBar.OnSeekBarChangeListener, AdapterView.OnItemSelectedListener {
  /**
   * Created in W2 with the no-argument constructor, so it runs on the thread that called W2. It
   * carries progressRunnable and both press delays, and stays null until W2 runs, which is why
   * releasePlayer checks it before use.
   */
  private Handler handler;
  private Visitor visitor;
  private MediaPlayer player;
  /**
   * Recording time in milliseconds. startRecorder resets it to 0 and each recording tick adds
   * 1000. After three ticks it holds 3000, and on the tick that finds 300000 (after 300 ticks) the
   * recording is stopped and uploaded.
   */
  private int elapsedMillis;
  /**
   * Picks which branch progressRunnable runs and whether releasing the record button stops and
   * uploads. startRecorder sets it to true; stopRecordingAndUpload, startPlayback, releasePlayer
   * and showDiscardDialog clear it.
   */
  private boolean recording;
  /**
   * Local file in the external cache dir, assigned by bindVisitorData. The same path is the
   * recorder output, the player source, the upload and download target, and the file passed to
   * deleteAudio.
   */
  private String audioFilePath = null;
  private MediaRecorder recorder;
  /**
   * Bare file name, for example "audio-12-34.m4a", sent as the audio field by saveVisitorFields
   * and by the update that follows an upload. It stays empty until bindVisitorData has run.
   */
  private String audioFileName = "";
  private Animation slideInAnimation;
  private Animation slideOutAnimation;
  private VisitorDetailResponse visitorDetail;
  /**
   * Set by showPlaybackReady. If bindVisitorData runs again, it then shows the playback state
   * without downloading again.
   */
  private boolean audioReady;
  /**
   * Read from the arguments in W2. It picks the review action label in bindVisitorData and, when
   * the review text is missing, blocks the review screens.
   */
  private boolean claimed;
  private PlayerScreenBinding binding;
  /**
   * Assigned in x2 from y3 with onRecordPermissionsResult as the callback.
   * checkPermissionsAndRecord calls its a method with the storage and record-audio permission
   * names.
   */
  private c_2 recordPermissionLauncher;
  private c_2 contactPermissionLauncher;
  /**
   * The runnables are kept in fields so that removeCallbacks receives the same instance that
   * postDelayed got. A method reference written again at the call site could be a different
   * object, and then the cancel would not match.
   */
  private final Runnable recordStartRunnable = this::checkPermissionsAndRecord;
  private final Runnable recorderStartRunnable = this::startRecorder;

  /**
   * Bound to the main looper. Message 100 attaches this fragment as the selection listener of all
   * three spinners. bindVisitorData sends it with a 200 ms delay, and N2 removes it if it is still
   * pending.
   */
  private final Handler listenerHandler = new Handler(Looper.getMainLooper()){
    @Override public void handleMessage(Message msg) {
      switch (msg.what) {
        case 100: {
          binding.infoPanel.workWithAgentSpinner.setOnItemSelectedListener(OpenHouseVisitorFragment.this);
          binding.infoPanel.loanPreApprovedSpinner.setOnItemSelectedListener(OpenHouseVisitorFragment.this);
          binding.infoPanel.buyingPlansSpinner.setOnItemSelectedListener(OpenHouseVisitorFragment.this);
          break;
        }
      }
    }
  };

  /**
   * Serves two modes from the same handler. While recording it advances the timer shown in
   * titleText. Otherwise it mirrors the player: the seek bar max is set to the duration in
   * milliseconds, so the progress values and onProgressChanged's seekTo use the same unit.
   */
  private Runnable progressRunnable = new Runnable() {
    @Override public void run() {
      if (recording) {
        // Recording stops on its own after five minutes.
        if (elapsedMillis >= 300000) {
          recording = false;
          stopRecordingAndUpload();
          binding.frameStart.setVisibility(View.GONE);
          binding.frameEnd.setVisibility(View.VISIBLE);
          handler.removeCallbacks(progressRunnable);
        } else {
          elapsedMillis = elapsedMillis + 1000;
          binding.titleText.setText(ShareUtils.formatDuration(elapsedMillis));
          // Each tick posts itself again, so the loop runs until some path calls removeCallbacks
          // with progressRunnable.
          handler.postDelayed(this, 1000);
        }
      } else {
        TextView duration = e1().findViewById(R.id.duration);
        duration.setText(
          String.format("%s/%s", ShareUtils.formatDuration(player.getCurrentPosition()),
            ShareUtils.formatDuration(player.getDuration())));
        binding.seekBar.setMax(player.getDuration());
        binding.seekBar.setProgress(player.getCurrentPosition());
        handler.postDelayed(this, 1000);
      }
    }
  };

  /**
   * Returns the window insets unchanged after taking two values from them, one as the top padding
   * of appBar and one as the bottom padding of headerLayout. It then reads the visitor and claimed
   * flag from the arguments, attaches the click and touch listeners, and loads the detail.
   */
  @Override public void W2(View view, Bundle savedInstanceState) {
    super.W2(view, savedInstanceState);

    view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
      @Override public WindowInsets onApplyWindowInsets(View v, WindowInsets windowInsets) {
        Insets defaultInsets = WindowInsetsCompat.toWindowInsetsCompat(windowInsets, v)
          .f(WindowInsetsCompat.Type.d());
        binding.appBar.setPadding(0, defaultInsets.b, 0, 0);
        binding.headerLayout.setPadding(0, 0, 0, defaultInsets.d);
        return windowInsets;
      }
    });

    binding.seekBar.setOnSeekBarChangeListener(this);
    handler = new Handler();
    visitor = q1().getParcelable("VISITOR_DETAIL");

    claimed = q1().getBoolean("IS_CLAIMED", false);

    // onRecordTouch returns true for every event, so this touch listener takes all events on the
    // record button.
    binding.fab.setOnTouchListener((v, event) -> onRecordTouch(v, event));

    slideOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_to_top);
    // When there is no detail yet, the fetch shows the loading indicator. When the field is
    // already set, it refreshes quietly. Both paths assign visitorDetail and call bindVisitorData.
    if (visitorDetail == null) {
      loadVisitorDetailFresh(visitor.id);
    } else {
      loadVisitorDetail(visitor.id);
    }
    setupToolbar();

    binding.fab.setOnClickListener(v -> onIdleClick(v));

    binding.infoPanel.agentText.setOnClickListener(v -> openAgentPicker(v));

    binding.frameStart.setOnClickListener(v -> onStopRecordClick(v));

    binding.thumbnail.setOnClickListener(v -> onPlayToggleClick(v));

    binding.infoPanel.callButton.setOnClickListener(v -> onCallClick(v));

    binding.coverImage.setOnClickListener(v -> onSubmitClick(v));

    binding.infoPanel.phoneButton.setOnClickListener(v -> onPhoneClick(v));

    binding.infoPanel.emailText.setOnClickListener(v -> onEmailClick(v));
    binding.shareButton.setOnClickListener(v -> onShareClick(v));

    binding.controls.getRootView().setOnClickListener(v -> onReviewClick(v));

    binding.secondaryControls.getRootView().setOnClickListener(v -> onUserReviewClick(v));
  }

  /**
   * The quiet variant of loadVisitorDetailFresh: it uses no withLoading, and on failure it only
   * reports the error, keeping the detail that is already bound.
   */
  private void loadVisitorDetail(String id) {
    OpenHouseRepository.getInstance()
      .fetchVisitorDetail(id)
      .compose(RxSchedulers.getSchedulerTransformer())
      .compose(bindLifecycle())
      .subscribe(visitorDetailResponse -> {
        setVisitorDetail(visitorDetailResponse);
      }, throwable -> {
        OpenHouseUtils.reportError(throwable);
      });
  }

  private void setVisitorDetail(VisitorDetailResponse visitorDetailResponse) {
    this.visitorDetail = visitorDetailResponse;
    bindVisitorData();
  }

  /**
   * Back navigation goes to onBackClick and menu item clicks go to onMenuItemClick. The menu is
   * cleared before the menu resource is passed in.
   */
  private void setupToolbar() {
    binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24px);
    binding.toolbar.setNavigationOnClickListener(v -> onBackClick(v));
    binding.toolbar.getMenu().clear();
    binding.toolbar.x(R.menu.menu_agent_detail2);
    binding.bannerText.setText(R.string.section_buyer);
    binding.toolbar.setOverflowIcon(N1().getDrawable(R.drawable.ic_more_horiz_24px));
    binding.toolbar.setOnMenuItemClickListener(item -> onMenuItemClick(item));
  }

  private static void onIdleClick(View view) {
  }

  // Holding the button starts recording after a short delay; releasing it stops the recording.
  private boolean onRecordTouch(View view, MotionEvent event) {
    // The two delays add up. Releasing before 300 ms cancels everything. Releasing between 300 and
    // about 800 ms, after beginRecording has built a recorder but before startRecorder has run,
    // releases it and resets the UI. Releasing later stops the recording and uploads it.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      // The delay is posted on every ACTION_DOWN and is cancelled on ACTION_UP, so a quick tap
      // does not start a recording.
      handler.postDelayed(recordStartRunnable, 300);
    } else if (event.getAction() == MotionEvent.ACTION_UP) {
      handler.removeCallbacks(recordStartRunnable);
      handler.removeCallbacks(recorderStartRunnable);
      if (recording) {
        stopRecordingAndUpload();
      } else if (recorder != null) {
        recorder.release();
        recorder = null;
        resetAudioUi(null);
      }
    }
    return true;
  }

  /**
   * Opens the agent search with request code 100; s2 matches that code to take the chosen agent
   * name.
   */
  private void openAgentPicker(View view) {
    AgentSearchDialog agentSearchDialog = new AgentSearchDialog();
    agentSearchDialog.S3(this, 100);
    agentSearchDialog.l4(getVisitorActivity().b2(), "");
  }

  private void onStopRecordClick(View view) {
    stopRecordingAndUpload();
  }

  /**
   * Builds a new player on every call and prepares it synchronously from audioFilePath. The
   * play-pause toggle calls it when no player exists, which is the case after a completion or a
   * release.
   */
  public void startPlayback() {
    recording = false;
    binding.footerLayout.setVisibility(View.VISIBLE);
    binding.progressLayout.setVisibility(View.GONE);
    try {
      player = new MediaPlayer();
      // audioFilePath stays null until bindVisitorData has run. In that case setDataSource throws
      // and the catch below releases the player.
      player.setDataSource(audioFilePath);
      player.setOnCompletionListener(OpenHouseVisitorFragment.this);
      // Posted before prepare and start, so when either throws, the catch removes it again and no
      // tick reads a released player.
      handler.postDelayed(progressRunnable, 1000);
      player.prepare();
      player.start();
      binding.thumbnail.setImageResource(R.drawable.ic_audio_pause);
    } catch (Exception e) {
      e.printStackTrace();
      handler.removeCallbacks(progressRunnable);
      if (player != null) {
        player.release();
        player = null;
      }
    }
  }

  /**
   * Handles three states: with no player it starts playback; while playing it pauses and shows the
   * progress layout; while paused it resumes from the same position.
   */
  private void onPlayToggleClick(View view) {
    if (player == null) {
      startPlayback();
    } else if (player.isPlaying()) {
      player.pause();
      binding.thumbnail.setImageResource(R.drawable.ic_thumbnail);
      binding.footerLayout.setVisibility(View.GONE);
      binding.progressLayout.setVisibility(View.VISIBLE);
    } else {
      binding.footerLayout.setVisibility(View.VISIBLE);
      binding.progressLayout.setVisibility(View.GONE);
      binding.thumbnail.setImageResource(R.drawable.ic_audio_pause);
      player.start();
    }
  }

  private void onCallClick(View view) {
    ShareUtils.sendSms(getVisitorActivity(), visitorDetail.phone);
  }

  /**
   * Tapping coverImage deletes the recording on the server and resets the recorder UI.
   */
  private void onSubmitClick(View view) {
    deleteRecording();
  }

  /**
   * Also called when the five-minute limit is reached, from showDiscardDialog and from V2. The
   * recorder's stop and release failures are caught, so the upload is still attempted. The upload
   * must finish before buildUpdateRequestWithAudio sends the review update with the file name.
   */
  public void stopRecordingAndUpload() {
    binding.frameStart.setVisibility(View.GONE);
    binding.frameEnd.setVisibility(View.VISIBLE);
    binding.footerLayout.setVisibility(View.GONE);
    binding.progressLayout.setVisibility(View.VISIBLE);
    recording = false;
    binding.recordedTimeText.setText(ShareUtils.formatDuration(elapsedMillis));
    handler.removeCallbacks(progressRunnable);
    try {
      recorder.stop();
      recorder.release();
      // Reached only when both stop and release succeed; after a failure the field keeps the old
      // recorder.
      recorder = null;
    } catch (IllegalStateException e) {
      e.printStackTrace();
    } catch (RuntimeException e) {
      e.printStackTrace();
    }

    OpenHouseRepository.getInstance()
      .uploadAudio(audioFilePath)
      .q()
      .flatMap(putObjectResult -> {
        return buildUpdateRequestWithAudio(putObjectResult);
      })
      .compose(RxSchedulers.getSchedulerTransformer())
      .compose(withLoading())
      .compose(bindLifecycle())
      .subscribe(openHouseResponse -> {
        showUploadSuccess(openHouseResponse);
      }, throwable -> {
        showUploadError(throwable);
      });
  }

  /**
   * Turns the spinner text into the update fields: "Yes", in any case, becomes "1" and anything
   * else becomes "0", while the buying plan "Select" becomes "0" and any other plan is sent as its
   * text. For example, loan Yes, agent No and plan Select give "1", "0" and "0". It runs only
   * after the upload emits.
   */
  private D_2 buildUpdateRequestWithAudio(PutObjectResult o) {
    String loanPreApproved =
      binding.infoPanel.loanPreApprovedSpinner.getSelectedItem().toString().equalsIgnoreCase("Yes") ? "1" : "0";
    String workWithAgent =
      binding.infoPanel.workWithAgentSpinner.getSelectedItem().toString().equalsIgnoreCase("Yes") ? "1" : "0";
    String buyingPlan = binding.infoPanel.buyingPlansSpinner.getSelectedItem().toString().equalsIgnoreCase("Select") ? "0" : binding.infoPanel.buyingPlansSpinner.getSelectedItem().toString();
    return OpenHouseRepository.getInstance()
      .updateReview(visitorDetail.id, visitorDetail.review, audioFileName, loanPreApproved,
        buyingPlan, workWithAgent, visitorDetail.agentname);
  }

  private void showUploadSuccess(OpenHouseResponse openHouseResponse) {
    Toast.makeText(getContext(), "Uploaded to server.", Toast.LENGTH_SHORT).show();
  }

  private void showUploadError(Throwable throwable) {
    OpenHouseUtils.reportError(throwable);
    Toast.makeText(getContext(), "Uploading failed.", Toast.LENGTH_SHORT).show();
  }

  /**
   * The argument keys must match the ones W2 reads.
   */
  public static OpenHouseVisitorFragment newInstance(Visitor visitor, boolean claimed) {
    Bundle args = new Bundle();
    args.putParcelable("VISITOR_DETAIL", visitor);
    args.putBoolean("IS_CLAIMED", claimed);
    OpenHouseVisitorFragment demoLeadFragment = new OpenHouseVisitorFragment();
    demoLeadFragment.I3(args);
    return demoLeadFragment;
  }

  /**
   * Called on every spinner change and after an agent is picked, so each change sends the full set
   * of fields, including the current audioFileName. When the agent flag is "1" but no agent name
   * is known, agentText keeps its old text.
   */
  private void saveVisitorFields() {
    String buyingPlan = "0";
    String loanPreApproved = binding.infoPanel.loanPreApprovedSpinner.getSelectedItem().toString().equalsIgnoreCase("Yes") ? "1" : "0";
    String agent = binding.infoPanel.workWithAgentSpinner.getSelectedItem().toString().equalsIgnoreCase("Yes") ? "1" : "0";
    if (agent.equalsIgnoreCase("1")) {
      if (!TextUtils.isEmpty(visitorDetail.agentname)) {
        SpannableString content = new SpannableString("Working with " + visitorDetail.agentname);
        // Index 13 is the length of "Working with ", so only the name is colored. A five-character
        // name gives an 18-character string with the color span from 13 to 18.
        content.setSpan(
          new ForegroundColorSpan(N1().getColor(com.melrerex.openhouse.R.color.green_spin)),
          13, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.infoPanel.agentText.setText(content);
      }
    } else {
      binding.infoPanel.agentText.setText("");
    }
    buyingPlan = (!binding.infoPanel.buyingPlansSpinner.getSelectedItem().toString().equalsIgnoreCase("Select")) ? binding.infoPanel.buyingPlansSpinner.getSelectedItem().toString() : buyingPlan;
    OpenHouseRepository.getInstance()
      .updateReview(visitorDetail.id, visitorDetail.review, audioFileName, loanPreApproved,
        buyingPlan, agent, visitorDetail.agentname)
      .compose(RxSchedulers.getSchedulerTransformer())
      .compose(bindLifecycle())
      .subscribe(openHouseResponse -> {
        onUploadDone(openHouseResponse);
      }, throwable -> {
        OpenHouseUtils.reportError(throwable);
      });
  }

  private static void onUploadDone(OpenHouseResponse openHouseResponse) {
  }

  /**
   * Also clears the recording flag and stops the progress ticks. It can run before W2 has created
   * handler, and it swallows failures from stop so that the release still happens.
   */
  public void releasePlayer() {
    recording = false;
    if (handler != null) {
      handler.removeCallbacks(progressRunnable);
    }

    try {
      if (player != null) {
        player.stop();
        player.release();
        player = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override public View B2(LayoutInflater inflater, ViewGroup container,
    Bundle savedInstanceState) {
    binding = PlayerScreenBinding.inflate(inflater, container, false);
    return binding.getRootView();
  }

  /**
   * Stops playback before the binding is dropped. After this, binding is null until B2 inflates a
   * new one.
   */
  @Override public void E2() {
    releasePlayer();
    binding = null;
    super.E2();
  }

  /**
   * Copies the phone, name and email into a new contact, with notes that carry the formatted visit
   * date from the original visitor.
   */
  private void saveContact() {
    Contacts contact = new Contacts();
    contact.phone = visitorDetail.phone;
    contact.name = visitorDetail.name;
    contact.email = visitorDetail.email;
    String notes = String.format("Saved From Acme Showings\nBuyer %s", OpenHouseUtils.formatVisitedOn(visitor.entrydate));
    ShareUtils.saveContact(contact, getContext(), notes);
  }

  /**
   * Releases the player first, so the local file is not being played while it is deleted. After
   * the delete, buildUpdateRequest sends the update with an empty file name, and resetAudioUi
   * shows the record button again.
   */
  private void deleteRecording() {
    releasePlayer();
    OpenHouseRepository.getInstance().deleteAudio(audioFilePath)
      .q()
      .flatMap(o -> {
        return buildUpdateRequest(o);
      })
      .compose(RxSchedulers.getSchedulerTransformer())
      .compose(withLoading())
      .compose(bindLifecycle())
      .subscribe(openHouseResponse -> {
        resetAudioUi(openHouseResponse);
      }, throwable -> {
        OpenHouseUtils.reportError(throwable);
      });
  }

  /**
   * Its parameter is not read, which is why onRecordTouch can pass null. It brings the record
   * button back with the slide-out animation and sets both the timer and the duration text to
   * zero.
   */
  private void resetAudioUi(OpenHouseResponse openHouseResponse) {
    binding.artistText.setVisibility(View.VISIBLE);
    binding.fab.startAnimation(slideOutAnimation);
    binding.fab.setVisibility(View.VISIBLE);
    binding.frameStart.setVisibility(View.GONE);
    binding.frameEnd.setVisibility(View.GONE);
    binding.titleText.setText("00:00");
    ((TextView) e1().findViewById(R.id.duration)).setText(String.format("%s/%s", "00:00", "00:00"));
  }

  private VisitorActivity getVisitorActivity() {
    return (VisitorActivity) e1();
  }

  private void loadVisitorDetailFresh(String id) {
    OpenHouseRepository.getInstance()
      .fetchVisitorDetail(id)
      .compose(RxSchedulers.getSchedulerTransformer())
      .compose(withLoading())
      .compose(bindLifecycle())
      .subscribe(visitorDetailResponse -> {
        onVisitorDetailLoaded(visitorDetailResponse);
      }, throwable -> {
        OpenHouseUtils.reportError(throwable);
      });
  }

  /**
   * For the save item it returns true whether or not a contact is saved. Without a non-empty phone
   * number it only shows a toast. Every other item returns false.
   */
  private boolean onMenuItemClick(MenuItem i) {
    int i1 = i.getItemId();
    if (i1 == R.id.save) {
      if (visitorDetail != null && visitorDetail.phone != null && !TextUtils.isEmpty(
        visitorDetail.phone)) {
        checkContactsPermissionAndSave();
        return true;
      }
      Toast.makeText(getContext(), "Phone number doesn't exist", Toast.LENGTH_SHORT).show();
      return true;
    }
    return false;
  }

  private void onBackClick(View v) {
    B1().d1();
  }

  /**
   * Same mapping as buildUpdateRequestWithAudio, but it sends an empty audio name, so the server
   * record no longer refers to a file. The Boolean from deleteAudio is not examined.
   */
  private D_2 buildUpdateRequest(Boolean o) {
    String loanPreApproved =
      binding.infoPanel.loanPreApprovedSpinner.getSelectedItem().toString().equalsIgnoreCase("Yes") ? "1" : "0";
    String workWithAgent =
      binding.infoPanel.workWithAgentSpinner.getSelectedItem().toString().equalsIgnoreCase("Yes") ? "1" : "0";
    String buyingPlan = binding.infoPanel.buyingPlansSpinner.getSelectedItem().toString().equalsIgnoreCase("Select") ? "0" : binding.infoPanel.buyingPlansSpinner.getSelectedItem().toString();
    return OpenHouseRepository.getInstance()
      .updateReview(visitorDetail.id, visitorDetail.review, "", loanPreApproved, buyingPlan,
        workWithAgent, visitorDetail.agentname);
  }

  private static void onDiscardCancel(DialogInterface dialog, int which) {
    dialog.cancel();
  }

  /**
   * The recording is stopped and the upload started before the dialog appears. The dialog's only
   * button closes it.
   */
  private void showDiscardDialog() {
    handler.removeCallbacks(progressRunnable);
    stopRecordingAndUpload();
    recording = false;
    AlertDialog.Builder dialog1 = new AlertDialog.Builder(getContext());
    dialog1.setTitle(N1().getString(R.string.app_name));
    dialog1.setMessage(N1().getString(R.string.do_you_want_to_discard_audio));
    dialog1.setPositiveButton(N1().getString(R.string.cancel),
      (dialog, which) -> onDiscardCancel(dialog, which));
    dialog1.setCancelable(true);
    dialog1.create().show();
  }

  /**
   * Returns at once when there is no recorder. elapsedMillis is reset here, so each recording's
   * timer starts at 0. The progress ticks start only when both prepare and start succeed. Every
   * failure except an IllegalStateException from prepare opens the discard dialog.
   */
  private void startRecorder() {
    if (recorder == null) {
      return;
    }
    recording = true;
    boolean prepared = true, started = true;
    elapsedMillis = 0;
    try {
      recorder.prepare();
    } catch (IllegalStateException e) {
      e.printStackTrace();
      prepared = false;
    } catch (IOException e) {
      showDiscardDialog();
      e.printStackTrace();
      prepared = false;
    }
    try {
      recorder.start();
    } catch (IllegalStateException e) {
      showDiscardDialog();
      e.printStackTrace();
      started = false;
    } catch (Exception e) {
      showDiscardDialog();
      e.printStackTrace();
      started = false;
    }
    if (prepared && started) {
      handler.postDelayed(progressRunnable, 1000);
    }
  }

  @Override public void V2() {
    super.V2();

    // Paused while recording, the recording is stopped and uploaded, and recorder is then set to
    // null.
    if (recording) {
      stopRecordingAndUpload();
    }
    // Besides stopping playback, this cancels any pending progress tick.
    releasePlayer();
    recorder = null;
  }

  /**
   * Releasing here means the next toggle goes through startPlayback with a fresh player. The seek
   * bar returns to 0 and the play controls are hidden.
   */
  @Override public void onCompletion(MediaPlayer mediaPlayer) {
    releasePlayer();
    binding.thumbnail.setImageResource(R.drawable.ic_thumbnail);
    binding.footerLayout.setVisibility(View.GONE);
    binding.progressLayout.setVisibility(View.VISIBLE);
    binding.seekBar.setProgress(0);
  }

  /**
   * The fromUser check keeps the setProgress calls from progressRunnable from seeking the player
   * back into itself; only drags by the user seek.
   */
  @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    if (player != null && fromUser) {
      player.seekTo(progress);
    }
  }

  @Override public void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override public void onStopTrackingTouch(SeekBar seekBar) {
  }

  private void onAudioDownloaded(ObjectMetadata objectMetadata) {
    binding.fab.startAnimation(slideOutAnimation);
    showPlaybackReady();
  }

  /**
   * Marks the audio as ready and hides the record button, so the screen offers playback instead of
   * a new recording.
   */
  private void showPlaybackReady() {
    audioReady = true;
    binding.artistText.setVisibility(View.GONE);
    binding.frameStart.setVisibility(View.GONE);
    binding.frameEnd.setVisibility(View.VISIBLE);
    binding.fab.clearAnimation();
    binding.fab.setVisibility(View.INVISIBLE);
    binding.footerLayout.setVisibility(View.GONE);
    binding.progressLayout.setVisibility(View.VISIBLE);
  }

  private void onDownloadError(Throwable error) {
    OpenHouseUtils.reportError(error);
    Toast.makeText(getContext(), "Downloading audio file failed.", Toast.LENGTH_SHORT).show();
  }

  /**
   * Drops a pending listener-attach message. If it was still pending, the spinners stay without a
   * listener until bindVisitorData sends it again.
   */
  @Override public void N2() {
    super.N2();
    listenerHandler.removeMessages(100);
  }

  /**
   * The loan and plan spinners save right away. Choosing Yes for the agent spinner when no agent
   * name is known opens the picker instead and leaves the save to s2; otherwise it saves.
   */
  @Override public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
    switch (((Spinner) adapterView).getId()) {
      case R.id.loanPreApprovedSpinner:
      {
        saveVisitorFields();
        break;
      }
      case R.id.workWithAgentSpinner:
      {
        String agent = binding.infoPanel.workWithAgentSpinner.getSelectedItem().toString().equalsIgnoreCase("Yes") ? "1" : "0";
        if (agent.equalsIgnoreCase("1")) {
          if (TextUtils.isEmpty(visitorDetail.agentname)) {
            AgentSearchDialog agentSearchDialog = new AgentSearchDialog();
            agentSearchDialog.S3(this, 100);
            agentSearchDialog.l4(getVisitorActivity().b2(), "");
          } else {
            saveVisitorFields();
          }
        } else {
          saveVisitorFields();
        }
        break;
      }
      case R.id.buyingPlansSpinner:
      {
        saveVisitorFields();
        break;
      }
    }
  }

  @Override public void onNothingSelected(AdapterView<?> adapterView) {
  }

  /**
   * Request code 100 with RESULT_OK stores the picked name and saves, which also redraws
   * agentText. Any other result leaves the spinner as it is, with nothing saved.
   */
  @Override public void s2(int requestCode, int resultCode, Intent data) {
    super.s2(requestCode, resultCode, data);
    if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
      String name = data.getExtras().get("EXTRA_STRING_RESULT").toString();
      visitorDetail.agentname = name;
      saveVisitorFields();
    }
  }

  /**
   * Registers both permission launchers. The permission checks below use them later, and their
   * callbacks are onContactPermissionResult and onRecordPermissionsResult.
   */
  @Override public void x2(Bundle savedInstanceState) {
    super.x2(savedInstanceState);
    contactPermissionLauncher =
      y3(new f.f_2(), this::onContactPermissionResult);
    recordPermissionLauncher =
      y3(new f.e_2(),
        this::onRecordPermissionsResult);
  }

  /**
   * Runtime permission checks exist from API 23, so older versions save directly. A missing grant
   * goes through contactPermissionLauncher, and onContactPermissionResult saves once it is
   * granted.
   */
  public void checkContactsPermissionAndSave() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (getContext().checkSelfPermission(android.Manifest.permission.WRITE_CONTACTS)
        != PackageManager.PERMISSION_GRANTED) {
        contactPermissionLauncher.a(android.Manifest.permission.WRITE_CONTACTS);
        return;
      }
      saveContact();
    } else {
      saveContact();
    }
  }

  private void onContactPermissionResult(Boolean granted) {
    if (granted) {
      saveContact();
    } else {
      Toast.makeText(getContext(), R.string.toast_allow_contact_permission, Toast.LENGTH_SHORT)
        .show();
    }
  }

  /**
   * Runs 300 ms after the record button goes down. Both storage and record-audio grants are
   * needed; if either is missing, both are requested, and recording does not start from the
   * request's callback.
   */
  public void checkPermissionsAndRecord() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        == PackageManager.PERMISSION_GRANTED
        && getContext().checkSelfPermission(Manifest.permission.RECORD_AUDIO)
        == PackageManager.PERMISSION_GRANTED) {
        beginRecording();
        return;
      }
      recordPermissionLauncher.a(new String[] {
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO
      });
    } else {
      beginRecording();
    }
  }

  /**
   * Shows the toast if either permission is false or missing from the map, since
   * Boolean.TRUE.equals(null) is false. When both are granted nothing starts, so the user presses
   * the button again.
   */
  private void onRecordPermissionsResult(Map<String, Boolean> results) {
    if (!Boolean.TRUE.equals(results.get(Manifest.permission.RECORD_AUDIO)) ||
      !Boolean.TRUE.equals(results.get(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
      Toast.makeText(getContext(), Z1(R.string.toast_allow_record_permissions),
        Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Returns at once until the detail is loaded. bindVisitorData, which runs together with that
   * assignment, sets audioFilePath and slideInAnimation, both of which this method uses.
   * MediaRecorder needs the source set before the output format and the encoder after it, so the
   * order of these calls matters.
   */
  private void beginRecording() {
    if (visitorDetail == null) {
      return;
    }
    binding.fab.clearAnimation();
    binding.fab.setVisibility(View.INVISIBLE);
    binding.artistText.setVisibility(View.GONE);
    binding.frameStart.setVisibility(View.VISIBLE);
    binding.frameStart.startAnimation(slideInAnimation);
    recorder = new MediaRecorder();
    recorder.reset();
    recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
    recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
    recorder.setOutputFile(audioFilePath);
    // The recorder starts 500 ms later, so releasing the button in that window only releases the
    // recorder and resets the UI.
    handler.postDelayed(recorderStartRunnable, 500);
  }

  private void onPhoneClick(View view) {
    if (visitorDetail.phone != null && !TextUtils.isEmpty(visitorDetail.phone)) {
      ShareUtils.callPhone(getContext(), visitorDetail.phone);
    }
  }

  private void onEmailClick(View view) {
    if (visitorDetail.email != null && !TextUtils.isEmpty(visitorDetail.email)) {
      ShareUtils.sendEmail(visitorDetail.email, getContext());
    }
  }

  private void onShareClick(View view) {
    if (visitorDetail != null) {
      ShareUtils.exportVCard(getContext(), visitorDetail);
    }
  }

  /**
   * Does nothing for read-only entries, or when the visitor is claimed but has no review. For
   * example, claimed with a null review does nothing, while unclaimed with a null review opens the
   * review screen that the label offers to write.
   */
  private void onReviewClick(View v) {
    if ((visitorDetail.review == null && claimed) || visitorDetail.readonly) return;
    getVisitorActivity().replaceFragment(VisitorReviewFragment.newInstance(visitorDetail, claimed));
  }

  private void onUserReviewClick(View v) {
    if ((visitorDetail.userReview == null && claimed) || visitorDetail.readonly) return;
    getVisitorActivity().replaceFragment(UserReviewFragment.newInstance(visitorDetail));
  }

  private void onVisitorDetailLoaded(VisitorDetailResponse visitorDetail) {
    this.visitorDetail = visitorDetail;
    bindVisitorData();
  }

  /**
   * The audio name is built from the open house id and visitor id, so an open house id of 12 and a
   * visitor id of 34 give "audio-12-34.m4a" in the external cache dir.
   */
  private void bindVisitorData() {
    audioFileName = "audio-"+ visitorDetail.openhouseId + "-" + visitorDetail.id + ".m4a";
    audioFilePath = (getContext().getExternalCacheDir() + File.separator) + audioFileName;
    PlayerScreenBinding binding = this.binding;
    binding.scrollView.setVisibility(View.VISIBLE);
    slideInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_top);
    binding.infoPanel.nameText.setText(visitorDetail.name);
    binding.infoPanel.phoneText.setText(visitorDetail.phone);
    binding.infoPanel.emailText.setText(visitorDetail.email);
    binding.infoPanel.buyerDateText.setText(String.format("buyer %s",
      OpenHouseUtils.formatVisitedOn(visitor.entrydate)));


    // One adapter serves both yes/no spinners. Positions 0, 1 and 2 stand for null, "1" and "0".
    // The save path checks the selected text against "Yes", so the item at position 1 must match
    // "Yes", ignoring case, for a saved value to load again.
    String[] spinnerItems = this.N1().getStringArray(R.array.pre_approved);

    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
      R.layout.adapter_spinner_borders, spinnerItems);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    binding.infoPanel.workWithAgentSpinner.setAdapter(adapter);
    binding.infoPanel.loanPreApprovedSpinner.setAdapter(adapter);

    String[] spinnerItems2 = this.N1().getStringArray(R.array.buying_plans);
    // Saves send the plan text itself, so the stored value is turned back into a position with
    // indexOf over this list.
    ArrayList<String> buying_plans = new ArrayList<String>(Arrays.asList(spinnerItems2));

    ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(getContext(), R.layout.adapter_spinner_borders, spinnerItems2);
    adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    binding.infoPanel.buyingPlansSpinner.setAdapter(adapter2);

    binding.secondaryControls.userReviewActionText.setText(R.string.action_view_user_review);
    binding.controls.reviewActionText.setText(
      claimed ? R.string.action_view_review : R.string.action_write_a_review);

    TextView userReview = binding.secondaryControls.userReviewText;
    TextView reviewText = binding.controls.reviewText;
    // A review is shown when there is one; with only audio, or with nothing at all, the
    // placeholder text is shown.
    if (visitorDetail.audio == null && visitorDetail.review == null) {
      SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
      stringBuilder.append(N1().getString(R.string.to_leave_a_review_send_a_message)).append("  ");
      stringBuilder.setSpan(new ImageSpan(e1(), R.drawable.ic_message), stringBuilder.length() - 1,
              stringBuilder.length(), 0);
      stringBuilder.append(N1().getString(R.string.with_short_notes_or_a_voice_recording_to_auto_transcription));
      reviewText.setText(R.string.no_review_has_added_yet);
    } else if (visitorDetail.review != null) {
      reviewText.setText(visitorDetail.review);
    } else if (visitorDetail.audio != null && visitorDetail.review == null) {
      reviewText.setText(R.string.no_review_has_added_yet);
    }
    if (!TextUtils.isEmpty(visitorDetail.userReview)) {
      userReview.setText(visitorDetail.userReview);
    } else {
      userReview.setText(R.string.no_review_has_added_yet);
    }

    // A stored "1" selects position 1 and shows the agent line; a stored "0" selects position 2
    // and clears it. Any other value leaves the spinner and the agent text unchanged.
    if (visitorDetail.workWithAgent == null) {
      binding.infoPanel.workWithAgentSpinner.setSelection(0);
    }
    else if (visitorDetail.workWithAgent.equalsIgnoreCase("1")) {
      binding.infoPanel.workWithAgentSpinner.setSelection(1);
      if (!TextUtils.isEmpty(visitorDetail.agentname)) {
        SpannableString content = new SpannableString("Working with " + visitorDetail.agentname);
        content.setSpan(
          new ForegroundColorSpan(N1().getColor(com.melrerex.openhouse.R.color.green_spin)),
          13, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.infoPanel.agentText.setText(content);
      }
    }
    else if (visitorDetail.workWithAgent.equalsIgnoreCase("0")) {
      binding.infoPanel.workWithAgentSpinner.setSelection(2);
      binding.infoPanel.agentText.setText("");
    }

    if (visitorDetail.loanPreApproved == null) {
      binding.infoPanel.loanPreApprovedSpinner.setSelection(0);
    }
    else if (visitorDetail.loanPreApproved.equalsIgnoreCase("1")) {
      binding.infoPanel.loanPreApprovedSpinner.setSelection(1);
    }
    else if (visitorDetail.loanPreApproved.equalsIgnoreCase("0")) {
      binding.infoPanel.loanPreApprovedSpinner.setSelection(2);
    }

    // A null plan selects position 0; an empty string leaves the spinner unchanged.
    if (visitorDetail.buyingPlans == null) {
      binding.infoPanel.buyingPlansSpinner.setSelection(0);
    }
    else {
      if (!TextUtils.isEmpty(visitorDetail.buyingPlans)) {
        binding.infoPanel.buyingPlansSpinner.setSelection(buying_plans.indexOf(visitorDetail.buyingPlans));
      }
    }

    // Listeners are attached after the initial selections so that setting them does not trigger a save.
    listenerHandler.sendEmptyMessageDelayed(100, 200);


    // Read-only entries hide recording, calling and the review card, disable the agent and loan
    // spinners, and return before any audio handling. The user review card is kept but disabled
    // when it has text, and hidden otherwise.
    if (visitorDetail.readonly) {
      binding.fab.setVisibility(View.GONE);
      binding.artistText.setVisibility(View.GONE);
      binding.infoPanel.workWithAgentSpinner.setEnabled(false);
      binding.infoPanel.loanPreApprovedSpinner.setEnabled(false);
      if (visitorDetail.readonly) {
        binding.infoPanel.agentHeader.setVisibility(View.GONE);
      }
      else {
        binding.infoPanel.buyingPlansSpinner.setEnabled(false);
      }
      binding.infoPanel.phoneButton.setVisibility(View.GONE);
      binding.infoPanel.lockedNotice.setVisibility(View.GONE);
      binding.infoPanel.callButton.setVisibility(View.GONE);
      binding.controls.getRootView().setVisibility(View.GONE);
      if (!TextUtils.isEmpty(visitorDetail.userReview)) {
        binding.secondaryControls.getRootView().setEnabled(false);
      }
      else {
        binding.secondaryControls.getRootView().setVisibility(View.GONE);
      }
      return;
    }

    // When this check passes, the audio is downloaded only the first time, and later binds just
    // show the ready state. A successful download leads through onAudioDownloaded to
    // showPlaybackReady.
    if (id.c_2.i(visitorDetail.audio)) {
      if (!audioReady) {
        OpenHouseRepository.getInstance()
          .downloadAudio(audioFilePath)
          .q()
          .compose(RxSchedulers.getSchedulerTransformer())
          .compose(withLoading())
          .compose(bindLifecycle())
          .subscribe(o -> {
            onAudioDownloaded(o);
          }, throwable -> {
            onDownloadError(throwable);
          });
      } else {
        showPlaybackReady();
      }
    }
  }
}
