/*
 * Shows one visitor's detail screen, fetched by id, with name, contact fields, photo and two
 * feedback panels, and lets the host record, upload, play back and discard a voice note about that
 * visitor. Holding the floating button schedules a permission check and then recording; releasing
 * it stops the recording, and stopRecording uploads the file and then saves a review that names
 * it. One handler and one runnable, progressUpdater, drive both the recording timer and the
 * playback seek bar, and the recording flag chooses which. The audio path is built from the
 * fetched detail, so bindDetail must have run before any recording or playback.
 */
package com.melrerex.openhouse.ui.openhouse.visitor;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.appcompat.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.melrerex.openhouse.AnalyticsTracker;
import com.melrerex.openhouse.OpenHouseApplication;
import com.melrerex.openhouse.R;
import com.melrerex.openhouse.RxSchedulers;
import com.melrerex.openhouse.Utils;
import com.melrerex.openhouse.data.DataManager;
import com.melrerex.openhouse.data.model.Contacts;
import com.melrerex.openhouse.data.model.Visitor;
import com.melrerex.openhouse.data.model.VisitorDetailResponse;
import com.melrerex.openhouse.ui.base.BaseFragment;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * Implements the completion and seek bar listeners so the end of playback and user drags on the
 * seek bar come back to this fragment.
 */
public class VisitorAgentDetailFragment extends BaseFragment implements MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {

    @BindView(R.id.visitor_detail) LinearLayout visitorDetail;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.toolbar_title) TextView toolbarTitle;
    @BindView(R.id.visitor_feedback_container) RelativeLayout visitorFeedbackContainer;
    @BindView(R.id.host_feedback_container) RelativeLayout hostFeedbackContainer;
    @BindView(R.id.fab) FloatingActionButton fab;
    @BindView(R.id.duration) TextView recordDuration;
    @BindView(R.id.play_duration) TextView playDuration;
    @BindView(R.id.recorded) FrameLayout frameRecorded;
    @BindView(R.id.record_in_progress) FrameLayout frameStartRecording;
    @BindView(R.id.scroll_view) ScrollView scrollView;
    @BindView(R.id.seekbar_container) RelativeLayout seekbarContainer;
    @BindView(R.id.play_container) RelativeLayout playContainer;
    @BindView(R.id.seekbar) SeekBar seekBar;
    @BindView(R.id.play) ImageView playImage;
    @BindView(R.id.phone) ImageView phone;
    @BindView(R.id.mail) ImageView mail;
    @BindView(R.id.tap_and_hold_to_record) TextView tapAndHoldToRecord;
    @BindView(R.id.chat) ImageView imChat;

    /**
     * Null until a fetch completes; onViewCreated uses its nullness to choose between loading with
     * or without the loading dialog.
     */
    private VisitorDetailResponse detail;
    private Animation recordInAnimation;
    private Animation pulseAnimation;
    private Visitor visitor;
    /**
     * Set true by showRecordedState, so a later bindDetail after a silent reload shows the
     * recorded state without downloading the audio again.
     */
    private boolean audioLoaded;

    private MediaRecorder recorder;
    private MediaPlayer player;

    /**
     * Bound to the looper of the thread that constructs the fragment; it carries both delayed
     * starters and the one-second progress ticks.
     */
    private Handler handler = new Handler();
    /**
     * Kept as fields so ACTION_UP can cancel exactly these pending runs with removeCallbacks;
     * recordStarter fires 300 ms after the press, recorderStarter 500 ms after startRecording.
     */
    private final Runnable recordStarter = this::checkRecordPermissionAndStart;
    private final Runnable recorderStarter = this::startRecorder;
    /**
     * Grows by 1000 per tick, is reset to zero in startRecorder and is capped at 300000 by
     * progressUpdater.
     */
    private int recordElapsedMillis;
    /**
     * Stays null until bindDetail builds it from the fetched detail.
     */
    private String audioPath = null;
    private String audioFileName = "";
    /**
     * Besides marking an active recording, it selects the timer branch or the seek bar branch in
     * progressUpdater.
     */
    private boolean recording;

    /**
     * The two argument keys must match those read back in onViewCreated.
     */
    public static VisitorAgentDetailFragment newInstance(Visitor visitorObj, boolean claimed) {
        Bundle args = new Bundle();
        args.putParcelable("VISITOR_DETAIL", visitorObj);
        args.putBoolean("IS_CLAIMED", claimed);
        VisitorAgentDetailFragment fragment = new VisitorAgentDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Chooses the host panel label (host_review or my_review) and gates opening the feedback
     * editors in onClick.
     */
    private boolean claimed;

    /**
     * Casts the host activity, so this fragment must be hosted by VisitorActivity or the call
     * throws ClassCastException.
     */
    private VisitorActivity getVisitorActivity() {
        return (VisitorActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    protected View inflateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_visitor_agent_detail, viewGroup, false);
    }

    @Override
    protected void onViewBound(View view, @Nullable Bundle bundle) {
        toolbar.setNavigationIcon(R.drawable.iconback_button_white);
        toolbar.setNavigationOnClickListener(view1 -> getFragmentManager().popBackStack());
        toolbar.inflateMenu(R.menu.item_save_contact);
        toolbar.setOverflowIcon(getResources().getDrawable(R.drawable.iconmore_lightblue));
        toolbarTitle.setText(R.string.agent_text);
        toolbar.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.menu_more:
                    // detail is still null if the menu is tapped before the fetch returns, and the
                    // contact is saved only when the phone is non-empty.
                    if (detail != null && detail.phone != null && !TextUtils.isEmpty(detail.phone)) {
                        checkContactPermissionAndSave();
                    } else {
                        Toast.makeText(getContext(), "Phone number doesn't exist", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                default:
                    break;
            }

            return false;
        });
    }

    /**
     * On API 23 and up, a missing WRITE_CONTACTS grant is requested under code 1001 and the save
     * then continues in onRequestPermissionsResult; on older releases the permission is granted at
     * install, so the contact is saved at once.
     */
    public void checkContactPermissionAndSave() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (getContext().checkSelfPermission(Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                String[] perm = {Manifest.permission.WRITE_CONTACTS};
                requestPermissions(perm, 1001);
            } else {
                saveContact();
            }
        } else {
            saveContact();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visitor = getArguments().getParcelable("VISITOR_DETAIL");
        claimed = getArguments().getBoolean("IS_CLAIMED", false);
        seekBar.setOnSeekBarChangeListener(this);
        // A press schedules the permission check and recording 300 ms later; a release cancels any
        // pending start and stops a recording that has already begun.
        fab.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                handler.postDelayed(recordStarter, 300);
            } else {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    handler.removeCallbacks(recordStarter);
                    handler.removeCallbacks(recorderStarter);
                    // A recorder that exists while recording is false was configured but not yet
                    // started (released between 300 ms and 800 ms), so it is released and the UI
                    // reset instead of stopped.
                    if (recording) {
                        stopRecording();
                    } else if (recorder != null) {
                        recorder.release();
                        recorder = null;
                        resetRecording();
                    }
                }
            }
            // Returning true consumes every touch event, so the view's own click handling,
            // including the fab entry in onClick, does not receive these touches.
            return true;
        });
        AnalyticsTracker.trackScreen("V1a-ohr-VisitorAgentDetail");
        // Fragment fields outlive the view, so when the view is recreated, for example after
        // returning from a feedback screen, detail is already set and is refreshed without the
        // dialog.
        if (detail == null) {
            loadDetail(visitor.id);
        } else {
            loadDetailSilently(visitor.id);
        }
    }

    /**
     * Fetches the detail with the base fragment's loading dialog and lifecycle binding, stores it
     * and binds it; errors go to the shared network error handler.
     */
    private void loadDetail(String id) {
        DataManager.getInstance()
                .fetchVisitorDetail(id)
                .compose(RxSchedulers.ioToMain())
                .compose(applyLoadingDialogToObservable())
                .compose(bindToLifecycle())
                .subscribe(response -> {
                    this.detail = response;
                    bindDetail();
                }, Utils::handleNetworkError);
    }

    /**
     * Same fetch and bind as loadDetail, without the loading dialog, so the existing content stays
     * on screen while it refreshes.
     */
    private void loadDetailSilently(String id) {
        DataManager.getInstance()
                .fetchVisitorDetail(id)
                .compose(RxSchedulers.ioToMain())
                .compose(bindToLifecycle())
                .subscribe(response -> {
                    this.detail = response;
                    bindDetail();
                }, Utils::handleNetworkError);
    }

    /**
     * Fills every view from detail and prepares the recording animations and audio path; it runs
     * again after each load, so its steps must tolerate repeating.
     */
    private void bindDetail() {
        scrollView.setVisibility(View.VISIBLE);
        recordInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.record_in);

        // For example, an openhouseId of 12 and an id of 34 give "audio-12-34.m4a", the name that
        // is also sent in saveReview.
        audioFileName = "audio-" + detail.openhouseId + "-" + detail.id + ".m4a";
        audioPath = getContext().getExternalCacheDir() + File.separator + audioFileName;

        pulseAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.pulse);

        TextView name = (TextView) visitorDetail.findViewById(R.id.name);
        name.setText(detail.name);
        TextView number = (TextView) visitorDetail.findViewById(R.id.number);
        number.setText(detail.phone);
        TextView email = (TextView) visitorDetail.findViewById(R.id.email);
        email.setText(detail.email);
        TextView type = (TextView) visitorDetail.findViewById(R.id.type);
        type.setText(detail.officename);
        ((TextView) visitorDetail.findViewById(R.id.visit_time)).setText(String.format("agent %s", Utils.formatLongDate(visitor.entrydate)));
        ((TextView) visitorFeedbackContainer.findViewById(R.id.feedback_text)).setText(R.string.visitor_review);
        ((TextView) hostFeedbackContainer.findViewById(R.id.feedback_text)).setText(claimed ? R.string.host_review : R.string.my_review);

        TextView visitorFeedback = (TextView) visitorFeedbackContainer.findViewById(R.id.feedback);
        TextView hostFeedback = (TextView) hostFeedbackContainer.findViewById(R.id.feedback);
        if (detail.audio == null && detail.review == null) {
            SpannableStringBuilder sb = new SpannableStringBuilder();
            sb.append(getResources().getString(R.string.feedback_text1)).append("  ");
            sb.setSpan(new ImageSpan(getActivity(), R.drawable.mic_blue), sb.length() - 1, sb.length(), 0);
            sb.append(getResources().getString(R.string.feedback_text2));
            hostFeedback.setText(R.string.no_feedback_yet);
        } else if (detail.review != null) {
            hostFeedback.setText(detail.review);
        } else if (detail.audio != null && detail.review == null) {
            hostFeedback.setText(R.string.no_feedback_yet);
        }
        if (!TextUtils.isEmpty(detail.userReview)) {
            visitorFeedback.setText(detail.userReview);
        } else {
            visitorFeedback.setText(R.string.no_feedback_yet);
        }

        ImageView image = (ImageView) visitorDetail.findViewById(R.id.image);
        Picasso.with(OpenHouseApplication.getInstance()).load(detail.photourl).fit().centerCrop().placeholder(R.drawable.agent_thumb_empty_state).into(image);

        // Read-only details hide every host action; the visitor panel stays visible, disabled,
        // only when it has review text, and is hidden otherwise.
        if (detail.readonly) {
            fab.setVisibility(View.GONE);
            tapAndHoldToRecord.setVisibility(View.GONE);
            phone.setVisibility(View.GONE);
            mail.setVisibility(View.GONE);
            imChat.setVisibility(View.GONE);
            hostFeedbackContainer.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(detail.userReview)) {
                visitorFeedbackContainer.setEnabled(false);
            } else {
                visitorFeedbackContainer.setVisibility(View.GONE);
            }
        } else if (StringUtils.isNotEmpty(detail.audio)) {
            if (!audioLoaded) {
                DataManager.getInstance()
                        .downloadAudio(audioPath)
                        .toObservable()
                        .compose(RxSchedulers.ioToMain())
                        .compose(applyLoadingDialogToObservable())
                        .compose(bindToLifecycle())
                        .subscribe(
                                puttCompleteModel -> {
                                    fab.startAnimation(pulseAnimation);
                                    showRecordedState();
                                },
                                throwable -> {
                                    Utils.handleNetworkError(throwable);
                                    Toast.makeText(getContext(), "Downloading audio file failed.", Toast.LENGTH_SHORT).show();
                                }
                        );
            } else {
                showRecordedState();
            }
        }
    }

    /**
     * Switches to the play-ready state: the record controls are hidden and the play button shown,
     * and audioLoaded is marked so later binds skip the download.
     */
    private void showRecordedState() {
        audioLoaded = true;
        tapAndHoldToRecord.setVisibility(View.GONE);
        frameStartRecording.setVisibility(View.GONE);
        frameRecorded.setVisibility(View.VISIBLE);
        fab.clearAnimation();
        fab.setVisibility(View.INVISIBLE);
        seekbarContainer.setVisibility(View.GONE);
        playContainer.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.fab, R.id.record_in_progress, R.id.play, R.id.host_feedback_container, R.id.visitor_feedback_container, R.id.phone, R.id.mail, R.id.chat, R.id.delete, R.id.share, R.id.agent_profile})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.agent_profile:
                // The profile link is built from the first two space-separated words of the name
                // plus agentKey; a name of one word opens nothing.
                String[] names = detail.name.split(" ");
                if (names.length >= 2) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("https://www.realty.example/%s-%s/agent_%s", names[0], names[1], detail.agentKey))));
                }
                break;
            case R.id.play:
                // The first tap creates and starts a player; later taps toggle pause and resume,
                // swapping the seek bar and play containers and the button icon.
                if (player == null) {
                    startPlayback();
                } else {
                    if (player.isPlaying()) {
                        player.pause();
                        playImage.setImageResource(R.drawable.play_white);
                        seekbarContainer.setVisibility(View.GONE);
                        playContainer.setVisibility(View.VISIBLE);
                    } else {
                        seekbarContainer.setVisibility(View.VISIBLE);
                        playContainer.setVisibility(View.GONE);
                        playImage.setImageResource(R.drawable.stop_white);
                        player.start();
                    }
                }
                break;
            case R.id.delete:
                resetRecording();
                break;
            case R.id.record_in_progress:
                stopRecording();
                break;
            case R.id.host_feedback_container:
                // The host editor opens only when the detail is not read-only and either a review
                // exists or the screen is not claimed.
                if ((detail.review != null || !claimed) && !detail.readonly) {
                    HostFeedbackFragment hostFeedback = HostFeedbackFragment.newInstance(detail, claimed);
                    // Setting the target fragment lets the editor return the saved review through
                    // onActivityResult below.
                    hostFeedback.setTargetFragment(this, 0);
                    getVisitorActivity().addFragment(hostFeedback);
                }
                break;
            case R.id.visitor_feedback_container:
                if ((detail.userReview != null || !claimed) && !detail.readonly) {
                    getVisitorActivity().addFragment(VisitorFeedbackFragment.newInstance(detail));
                }
                break;
            case R.id.phone:
                if (detail.phone != null && !TextUtils.isEmpty(detail.phone)) {
                    AnalyticsTracker.dialPhone(getContext(), detail.phone);
                }
                break;
            case R.id.mail:
                if (detail.email != null && !TextUtils.isEmpty(detail.email)) {
                    AnalyticsTracker.sendEmail(detail.email, getContext());
                }
                break;
            case R.id.chat:
                AnalyticsTracker.sendMessage(getVisitorActivity(), detail.phone);
                break;
            case R.id.share:
                if (detail != null) {
                    AnalyticsTracker.shareVisitor(getContext(), detail);
                }
                break;
        }
    }

    /**
     * Shows the recording frame and configures the recorder, setting source, format, encoder and
     * output file in the order MediaRecorder requires before prepare; the actual start is deferred
     * 500 ms so a quick release can still cancel it.
     */
    private void startRecording() {
        if (detail == null) {
            return;
        }
        fab.clearAnimation();
        fab.setVisibility(View.INVISIBLE);
        tapAndHoldToRecord.setVisibility(View.GONE);
        frameStartRecording.setVisibility(View.VISIBLE);
        frameStartRecording.startAnimation(recordInAnimation);
        recorder = new MediaRecorder();
        recorder.reset();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(audioPath);
        handler.postDelayed(recorderStarter, 500);
    }

    /**
     * Marks recording before prepare so the error path can stop the recording; a failed prepare
     * still falls through to start, any start failure shows the error dialog, and the one-second
     * timer is scheduled only when both steps succeed.
     */
    private void startRecorder() {
        if (recorder == null) {
            return;
        }
        recording = true;
        recordElapsedMillis = 0;
        boolean ready = true;
        try {
            recorder.prepare();
        } catch (IllegalStateException e) {
            ready = false;
            e.printStackTrace();
        } catch (IOException e) {
            ready = false;
            showErrorDialog();
            e.printStackTrace();
        }
        try {
            recorder.start();
        } catch (Exception e) {
            ready = false;
            showErrorDialog();
            e.printStackTrace();
        }
        if (ready) {
            handler.postDelayed(progressUpdater, 1000);
        }
    }

    /**
     * Each tick either advances the recording timer or, when not recording, copies the player's
     * position and duration into the seek_duration text and the seek bar, then reposts itself one
     * second later.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (recording) {
                // Ticks add 1000 each, so after 300 ticks the elapsed time reaches 300000 and the
                // next tick ends the recording instead of counting on.
                if (recordElapsedMillis >= 300000) { // 5 minutes
                    recording = false;
                    stopRecording();
                    frameStartRecording.setVisibility(View.GONE);
                    frameRecorded.setVisibility(View.VISIBLE);
                    handler.removeCallbacks(progressUpdater);
                } else {
                    recordElapsedMillis += 1000;
                    recordDuration.setText(AnalyticsTracker.formatDuration(recordElapsedMillis));
                    handler.postDelayed(this, 1000);
                }
            } else {
                ((TextView) getActivity().findViewById(R.id.seek_duration)).setText(String.format("%s/%s",
                        AnalyticsTracker.formatDuration(player.getCurrentPosition()), AnalyticsTracker.formatDuration(player.getDuration())));
                seekBar.setMax(player.getDuration());
                seekBar.setProgress(player.getCurrentPosition());
                handler.postDelayed(this, 1000);
            }
        }
    };


    /**
     * Returns the UI to the play-ready state, cancels the timer, and stops and releases the
     * recorder, logging any runtime failure from stop; it then uploads the file.
     */
    public void stopRecording() {
        frameStartRecording.setVisibility(View.GONE);
        frameRecorded.setVisibility(View.VISIBLE);
        seekbarContainer.setVisibility(View.GONE);
        playContainer.setVisibility(View.VISIBLE);
        recording = false;
        playDuration.setText(AnalyticsTracker.formatDuration(recordElapsedMillis));
        handler.removeCallbacks(progressUpdater);
        try {
            recorder.stop();
            recorder.release();
            recorder = null;
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        // flatMap runs saveReview only after the upload succeeds, keeping the existing text review
        // and pointing to the uploaded file name; a failure in either step reaches the single
        // error toast.
        DataManager.getInstance()
                .uploadAudio(audioPath)
                .toObservable()
                .flatMap(putObjectResult ->
                        DataManager.getInstance().saveReview(detail.id, detail.review, audioFileName, "0", "0", "0"))
                .compose(RxSchedulers.ioToMain())
                .compose(applyLoadingDialogToObservable())
                .compose(bindToLifecycle())
                .subscribe(response -> {
                    Toast.makeText(getContext(), "Uploaded to server.", Toast.LENGTH_SHORT).show();
                }, throwable -> {
                    Utils.handleNetworkError(throwable);
                    Toast.makeText(getContext(), "Uploading failed.", Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * Clearing recording makes progressUpdater take the seek bar branch; on any failure the ticker
     * is removed and the player released, so the next tap on play tries again from scratch.
     */
    public void startPlayback() {
        recording = false;
        seekbarContainer.setVisibility(View.VISIBLE);
        playContainer.setVisibility(View.GONE);
        try {
            player = new MediaPlayer();
            player.setDataSource(audioPath);
            player.setOnCompletionListener(this);
            handler.postDelayed(progressUpdater, 1000);
            player.prepare();
            player.start();
            playImage.setImageResource(R.drawable.stop_white);
        } catch (Exception e) {
            e.printStackTrace();
            handler.removeCallbacks(progressUpdater);
            if (player != null) {
                player.release();
                player = null;
            }
        }
    }

    /**
     * With no player it only removes the ticker, so it can be called repeatedly from completion,
     * reset, onStop and onDestroyView.
     */
    public void stopPlayback() {
        recording = false;
        if (handler != null) {
            handler.removeCallbacks(progressUpdater);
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

    /**
     * Returns to the tap-and-hold state with zeroed duration labels and releases any player.
     */
    private void resetRecording() {
        fab.startAnimation(pulseAnimation);
        fab.setVisibility(View.VISIBLE);
        tapAndHoldToRecord.setVisibility(View.VISIBLE);
        frameStartRecording.setVisibility(View.GONE);
        frameRecorded.setVisibility(View.GONE);
        recordDuration.setText("00:00");
        ((TextView) getActivity().findViewById(R.id.seek_duration)).setText(String.format("%s/%s",
                "00:00", "00:00"));
        stopPlayback();
    }

    /**
     * Stops the recording, which also runs its upload step, then shows a cancelable dialog with
     * the generic error message.
     */
    private void showErrorDialog() {
        handler.removeCallbacks(progressUpdater);
        stopRecording();
        recording = false;
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getResources().getString(R.string.open_house));
        builder.setMessage(getResources().getString(R.string.error_occurred));
        builder.setPositiveButton(getResources().getString(R.string.ok), (dialog, which) -> dialog.cancel());
        builder.setCancelable(true);
        builder.create().show();
    }

    /** The review saved over this screen, handed back by HostFeedbackFragment. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Updates the cached detail so later taps on the host panel pass the new review to the
        // editor.
        detail.review = data.getStringExtra("REVIEW");
        ((TextView) hostFeedbackContainer.findViewById(R.id.feedback)).setText(detail.review);
    }

    @Override
    public void onDestroyView() {
        // Releases the player and stops the seek bar ticks once the views they update are gone.
        super.onDestroyView();
        stopPlayback();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        stopPlayback();
        playImage.setImageResource(R.drawable.play_white);
        seekbarContainer.setVisibility(View.GONE);
        playContainer.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
    }

    /**
     * Once the user grants the permissions in the dialog, recording does not start by itself; the
     * result handler only reports a denial, so the user must press and hold again.
     */
    public void checkRecordPermissionAndStart() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Both storage and microphone are checked, and requested together under code 29.
            if (getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || getContext().checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"};
                requestPermissions(perms, 29);
            } else {
                startRecording();
            }
        } else {
            startRecording();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1001:
                break;
            case 29:
                // Only the first result, which is the storage permission, is checked here.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getActivity().getBaseContext(), R.string.txt_not_allow_permission_audio_record, Toast.LENGTH_SHORT).show();
                }
                return;
            default:
                return;
        }
        // Reached only for code 1001; any other code has already returned.
        if (grantResults.length <= 0 || grantResults[0]
                != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getContext(), R.string.txt_not_allow_permission_contact, Toast.LENGTH_SHORT).show();
        } else {
            saveContact();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // When recording at stop, the recording is stopped and uploaded, and the recorder released.
        if (recording) {
            stopRecording();
        }
        stopPlayback();
        recorder = null;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        if (player != null && b) {
            player.seekTo(i);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    private void saveContact() {
        // Copies phone, name and email into a contact, with a note that includes the visitor's
        // formatted entry date.
        if (detail != null) {
            Contacts contacts = new Contacts();
            contacts.phone = detail.phone;
            contacts.name = detail.name;
            contacts.email = detail.email;
            String note = String.format("Saved From Example Realty\nAgent %s", Utils.formatLongDate(visitor.entrydate));
            AnalyticsTracker.saveToContacts(contacts, getContext(), note);
        }
    }
}
