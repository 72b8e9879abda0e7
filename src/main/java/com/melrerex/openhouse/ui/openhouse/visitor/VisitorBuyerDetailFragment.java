/*
 * Shows one open-house buyer's details and lets the host record, play, delete and upload a voice
 * note about them. The arguments carry the visitor and a claimed flag. Once the view exists the
 * full detail is fetched, and populateViews fills the text, spinners and feedback panels, then
 * either locks everything for read-only data or fetches any saved audio. A press-and-hold on the
 * floating button runs recordStarter, the permission check, startRecording and recorderStarter in
 * turn, and the release stops and uploads. One Handler and progressUpdater serve both recording
 * and playback, told apart by the recording flag, and spinner changes and finished recordings
 * write the same feedback fields back through DataManager.
 */
package com.melrerex.openhouse.ui.openhouse.visitor;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.melrerex.openhouse.R;
import com.melrerex.openhouse.Utils;
import com.melrerex.openhouse.AnalyticsTracker;
import com.melrerex.openhouse.data.DataManager;
import com.melrerex.openhouse.RxSchedulers;
import com.melrerex.openhouse.data.model.Contacts;
import com.melrerex.openhouse.data.model.Visitor;
import com.melrerex.openhouse.data.model.VisitorDetailResponse;
import com.melrerex.openhouse.ui.base.BaseFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

/**
 * Acts as its own listener for playback completion, spinner selection and seek bar drags. The host
 * activity must be a VisitorActivity, because the feedback and chat actions cast to it.
 */
public class VisitorBuyerDetailFragment extends BaseFragment implements MediaPlayer.OnCompletionListener,
        AdapterView.OnItemSelectedListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Recording cap in milliseconds (300000 ms, five minutes), compared against recordedMillis,
     * which grows by 1000 on each progress tick.
     */
    private static final int RECORDING_TIME_LIMIT = 300000;
    @BindView(R.id.visitor_detail)
    LinearLayout visitorDetail;
    @BindView(R.id.record_in_progress)
    FrameLayout frameStartRecording;
    @BindView(R.id.recorded)
    FrameLayout frameRecorded;
    @BindView(R.id.play_container)
    RelativeLayout playContainer;
    @BindView(R.id.seekbar_container)
    RelativeLayout seekbarContainer;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.phone)
    ImageView phone;
    @BindView(R.id.mail)
    ImageView mail;
    @BindView(R.id.play)
    ImageView playImage;
    @BindView(R.id.chat)
    ImageView imChat;
    @BindView(R.id.duration)
    TextView recordDuration;
    @BindView(R.id.play_duration)
    TextView playDuration;
    @BindView(R.id.seekbar)
    SeekBar seekBar;
    @BindView(R.id.tap_and_hold_to_record)
    TextView tapAndHoldToRecord;
    @BindView(R.id.spinner_working_with_agent)
    Spinner spinnerWorkingWithAgent;
    @BindView(R.id.spinner_loan)
    Spinner spinnerLoan;
    @BindView(R.id.spinner_buying_plans)
    Spinner spinnerBuyingPlans;
    @BindView(R.id.visitor_feedback_container)
    RelativeLayout visitorFeedbackContainer;
    @BindView(R.id.host_feedback_container)
    RelativeLayout hostFeedbackContainer;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.rl_buying_plan)
    RelativeLayout rlBuyingPlan;

    /**
     * Read from the arguments in onViewCreated; its id drives the fetch, and its entrydate feeds
     * the visit line and the saved contact note.
     */
    private Visitor visitor;
    private boolean isClaimed;
    /**
     * Server detail for this visitor, null until the first fetch returns. Most click handlers read
     * it without a null check, so they rely on loading having finished.
     */
    private VisitorDetailResponse detail;
    private MediaRecorder recorder;
    /**
     * True only from startRecorder until stopRecording or startPlayback clears it; progressUpdater
     * reads it to choose between timing a recording and tracking playback.
     */
    private boolean recording;
    /**
     * Elapsed recording time, counted by progressUpdater ticks rather than read from the recorder,
     * so it moves in whole seconds.
     */
    private int recordedMillis;
    /**
     * Set by populateViews from the loaded detail; until then recording, download and playback
     * have no target file.
     */
    private String audioPath = null;
    /**
     * Name sent to the server with feedback updates; it stays empty until populateViews builds it
     * from the detail ids.
     */
    private String audioFileName = "";
    /**
     * Set by showRecordedAudio, so a later populateViews on this instance reuses the cached file
     * instead of downloading it again.
     */
    private boolean audioDownloaded;
    private Animation recordInAnimation;
    /**
     * Created in onViewCreated and shared by the delayed record start, the recorder start and
     * every progress tick.
     */
    private Handler handler;
    /**
     * Kept as fields so that removeCallbacks receives the same Runnable instance that was posted.
     * A new method reference would be a different object, and the pending start would survive the
     * finger release.
     */
    private final Runnable recordStarter = this::startRecordingWithPermission;
    private final Runnable recorderStarter = this::startRecorder;
    private MediaPlayer player;
    private Animation pulseAnimation;

    /**
     * Attaches the spinner listeners only when message 100 arrives. populateViews sends it 200 ms
     * after applying the stored selections, so those programmatic selections do not post a
     * feedback update right away, and onPause drops the message if it has not fired yet.
     */
    private Handler spinnerHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                spinnerWorkingWithAgent.setOnItemSelectedListener(VisitorBuyerDetailFragment.this);
                spinnerLoan.setOnItemSelectedListener(VisitorBuyerDetailFragment.this);
                spinnerBuyingPlans.setOnItemSelectedListener(VisitorBuyerDetailFragment.this);
            }
        }
    };

    /**
     * Re-posts itself every 1000 ms. While recording it advances the counter or enforces the cap;
     * otherwise it mirrors the player's position and duration into the seek bar and label.
     */
    private Runnable progressUpdater = new Runnable() {

        @Override
        public void run() {
            if (recording) {
                // Ticks start at zero and run every 1000 ms, so the 300th tick brings
                // recordedMillis to 300000 and the 301st stops the recording. A note therefore
                // lasts about 301 seconds.
                if (recordedMillis >= RECORDING_TIME_LIMIT) {
                    recording = false;
                    stopRecording();
                    frameStartRecording.setVisibility(View.GONE);
                    frameRecorded.setVisibility(View.VISIBLE);
                    handler.removeCallbacks(progressUpdater);

                } else {
                    recordedMillis += 1000;
                    recordDuration.setText(AnalyticsTracker.formatDuration(recordedMillis));
                    handler.postDelayed(this, 1000);
                }
            } else {
                ((TextView) getActivity().findViewById(R.id.seek_duration)).setText(String.format("%s/%s",
                        AnalyticsTracker.formatDuration(player.getCurrentPosition()), AnalyticsTracker
                                .formatDuration(player.getDuration())));

                seekBar.setMax(player.getDuration());
                seekBar.setProgress(player.getCurrentPosition());
                handler.postDelayed(this, 1000);
            }


        }
    };

    /**
     * The cast throws ClassCastException if the fragment is hosted by any other activity.
     */
    private VisitorActivity getVisitorActivity() {
        return (VisitorActivity) getActivity();
    }

    /**
     * Packs the visitor as a Parcelable and the claimed flag into arguments, which onViewCreated
     * unpacks with the same keys.
     */
    public static VisitorBuyerDetailFragment newInstance(Visitor visitor, boolean isClaimed) {
        Bundle args = new Bundle();
        args.putParcelable("VISITOR_DETAIL", visitor);
        args.putBoolean("IS_CLAIMED", isClaimed);
        VisitorBuyerDetailFragment fragment = new VisitorBuyerDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_visitor_buyer_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        seekBar.setOnSeekBarChangeListener(this);
        handler = new Handler();
        visitor = (Visitor) getArguments().getParcelable("VISITOR_DETAIL");
        isClaimed = getArguments().getBoolean("IS_CLAIMED", false);

        // The fab's touch events drive the whole record gesture. After 300 ms recordStarter checks
        // permissions and configures the recorder, which recorderStarter then starts 500 ms later.
        // Returning true consumes every event, so a plain tap never becomes a click.
        fab.setOnTouchListener((view1, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // Recording starts 300 ms after the press. A release inside that window cancels
                // the pending start, and a release before the recorder starts drops it.
                handler.postDelayed(recordStarter, 300);
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                handler.removeCallbacks(recordStarter);
                handler.removeCallbacks(recorderStarter);
                // If the recorder had actually started, it is stopped and uploaded. If it was only
                // configured because recorderStarter was cancelled above before running, the
                // unstarted recorder is released and the idle record prompt restored.
                if (recording) {
                    stopRecording();
                } else if (recorder != null) {
                    recorder.release();
                    recorder = null;
                    fab.startAnimation(pulseAnimation);
                    fab.setVisibility(View.VISIBLE);
                    tapAndHoldToRecord.setVisibility(View.VISIBLE);
                    frameStartRecording.setVisibility(View.GONE);
                }
            }
            return true;
        });

        AnalyticsTracker.trackScreen("V1a-ohr-VisitorBuyerDetail");

        pulseAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.pulse);

        // detail is non-null only when this instance already loaded once and its view is being
        // created again. That refetch skips the loading dialog.
        if(detail == null) {
            loadVisitorDetail(visitor.id);
        } else {
            loadVisitorDetailById(visitor.id);
        }


        setupToolbar();
    }

    /**
     * Back pops the fragment stack. The menu_more item saves the buyer as a device contact only
     * when a phone number is loaded; before loading, or without a number, it shows a toast
     * instead.
     */
    private void setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.iconback_button_white);
        toolbar.setNavigationOnClickListener(v -> getFragmentManager().popBackStack());
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.item_save_contact);
        toolbarTitle.setText(R.string.buyer_text);
        toolbar.setOverflowIcon(getResources().getDrawable(R.drawable.iconmore_lightblue));

        toolbar.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.menu_more:
                    if (detail != null && detail.phone != null && !TextUtils.isEmpty(detail.phone)) {
                        saveContactWithPermission();
                    } else {
                        Toast.makeText(getContext(), "Phone number doesn't exist", Toast.LENGTH_SHORT).show();
                    }
                    return true;
            }
            return false;
        });

    }


    /**
     * The loading dialog covers the fetch, and bindToLifecycle stops delivery once the fragment's
     * lifecycle ends. Errors go to Utils.handleNetworkError and leave detail null.
     */
    private void loadVisitorDetail(String visitorId) {
        DataManager.getInstance()
                .getVisitorDetail(visitorId)
                .compose(RxSchedulers.ioToMainTransformer())
                .compose(applyLoadingDialogToObservable())
                .compose(bindToLifecycle())
                .subscribe(response -> {
                    detail = response;
                    populateViews();
                }, Utils::handleNetworkError);
    }

    /**
     * Fills every view from detail and must run before recording, since it sets the audio file
     * path and name and the record-in animation.
     */
    private void populateViews() {
        // For example, openhouseId 12 and id 34 give "audio-12-34.m4a" inside the app's external
        // cache directory.
        audioFileName = "audio-" + detail.openhouseId + "-" + detail.id + ".m4a";
        audioPath = getContext().getExternalCacheDir() + File.separator + audioFileName;

        scrollView.setVisibility(View.VISIBLE);

        recordInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.record_in);


        ((TextView) visitorDetail.findViewById(R.id.name)).setText(detail.name);
        ((TextView) visitorDetail.findViewById(R.id.number)).setText(detail.phone);
        ((TextView) visitorDetail.findViewById(R.id.email)).setText(detail.email);
        ((TextView) visitorDetail.findViewById(R.id.visit_time)).setText(String.format("buyer %s", Utils
                .formatLongDate(visitor.entrydate)));

        //Making spinner views

        String[] items = getResources().getStringArray(R.array.working_with_agent_array);

        // The working-with-agent and loan spinners share one adapter, so their positions mean the
        // same thing for both.
        ArrayAdapter adapter = new ArrayAdapter<>(getContext(),
                R.layout.simple_spinner_dropdown_item_black_text_color, items);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerWorkingWithAgent.setAdapter(adapter);
        spinnerLoan.setAdapter(adapter);

        String[] buyingPlans = getResources().getStringArray(R.array.buying_plans);
        // Copied into a list so that a stored buying-plans value, which is saved as the option
        // text, can be turned back into a spinner position.
        final ArrayList<String> buyingPlansList = new ArrayList<>(Arrays.asList(buyingPlans));

        ArrayAdapter adapter2 = new ArrayAdapter<>(getContext(),
                R.layout.simple_spinner_dropdown_item_black_text_color, buyingPlans);

        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerBuyingPlans.setAdapter(adapter2);
        ((TextView) visitorFeedbackContainer.findViewById(R.id.feedback_text)).setText(R.string.visitor_review);
        ((TextView) hostFeedbackContainer.findViewById(R.id.feedback_text)).setText(isClaimed
                ? R.string.host_review : R.string.my_review);

        TextView visitorText = (TextView) visitorFeedbackContainer.findViewById(R.id.feedback);
        TextView hostText = (TextView) hostFeedbackContainer.findViewById(R.id.feedback);

        // The host panel shows the written review when one exists; with no review, whether or not
        // audio exists, it shows the no-feedback text.
        if (detail.audio == null && detail.review == null) {
            String leadingText = getResources().getString(R.string.feedback_text1);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(leadingText).append("  ");
            ImageSpan imageSpan = new ImageSpan(getActivity(), R.drawable.mic_blue);
            builder.setSpan(imageSpan, builder.length() - 1, builder.length(), 0);
            String lagText = getResources().getString(R.string.feedback_text2);
            builder.append(lagText);
            hostText.setText(R.string.no_feedback_yet);
        } else if (detail.review != null) {
            hostText.setText(detail.review);

        } else if (detail.audio != null && detail.review == null) {
            hostText.setText(R.string.no_feedback_yet);

        }

        if (!TextUtils.isEmpty(detail.userReview)) {
            visitorText.setText(detail.userReview);
        } else {
            visitorText.setText(R.string.no_feedback_yet);
        }

        // Stored flags map to fixed positions: null gives 0, "1" gives 1 and "0" gives 2. Any
        // other value leaves the adapter's default selection.
        if (detail.workWithAgent == null) {
            spinnerWorkingWithAgent.setSelection(0);
        } else {
            if (detail.workWithAgent.equalsIgnoreCase("1")) {
                spinnerWorkingWithAgent.setSelection(1);
            } else if (detail.workWithAgent.equalsIgnoreCase("0")) {
                spinnerWorkingWithAgent.setSelection(2);
            }
        }

        if (detail.loanPreApproved == null) {
            spinnerLoan.setSelection(0);
        } else {
            if (detail.loanPreApproved.equalsIgnoreCase("1")) {
                spinnerLoan.setSelection(1);
            } else if (detail.loanPreApproved.equalsIgnoreCase("0")) {
                spinnerLoan.setSelection(2);
            }
        }

        // A non-empty stored text selects its position in the buying-plans array; an empty string
        // leaves the default selection.
        if (detail.buyingPlans == null) {
            spinnerBuyingPlans.setSelection(0);
        } else {
            if (!TextUtils.isEmpty(detail.buyingPlans)) {
                spinnerBuyingPlans.setSelection(buyingPlansList.indexOf(detail.buyingPlans));
            }
        }

        // Must follow every setSelection above so the delayed listener attachment comes after the
        // programmatic selections.
        spinnerHandler.sendEmptyMessageDelayed(100, 200);

        // Read-only data hides recording, contact actions and host feedback, and disables the
        // yes/no spinners. The visitor's own review stays visible but inert, and the panel is
        // hidden when there is none.
        if (detail.readonly) {
            fab.setVisibility(View.GONE);
            tapAndHoldToRecord.setVisibility(View.GONE);

            spinnerWorkingWithAgent.setEnabled(false);
            spinnerLoan.setEnabled(false);


            if (detail.readonly) {
                rlBuyingPlan.setVisibility(View.GONE);
            } else {
                spinnerBuyingPlans.setEnabled(false);
            }

            phone.setVisibility(View.GONE);
            mail.setVisibility(View.GONE);
            imChat.setVisibility(View.GONE);

            hostFeedbackContainer.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(detail.userReview)) {
                visitorFeedbackContainer.setEnabled(false);
            } else {
                visitorFeedbackContainer.setVisibility(View.GONE);
            }

        } else {

            // Saved audio is fetched into audioPath once per instance. After that,
            // showRecordedAudio alone switches the UI to the player.
            if (StringUtils.isNotEmpty(detail.audio)) {
                if (!audioDownloaded) {

                    // Success restarts the fab pulse and shows the play controls. Failure reports
                    // through the shared network handler and a toast, and leaves the record prompt
                    // in place.
                    DataManager.getInstance().downloadAudio(audioPath)
                            .toObservable()
                            .compose(RxSchedulers.ioToMainTransformer())
                            .compose(applyLoadingDialogToObservable())
                            .compose(bindToLifecycle())
                            .subscribe(s -> {

                                fab.startAnimation(pulseAnimation);
                                showRecordedAudio();

                            }, throwable -> {
                                Utils.handleNetworkError(throwable);
                                Toast.makeText(getContext(), "Downloading audio file failed.", Toast.LENGTH_SHORT)
                                        .show();
                            });

                } else {
                    showRecordedAudio();
                }
            }
        }

    }

    /**
     * Switches to the recorded state: it hides the record prompt and fab and shows the play button
     * instead of the seek bar.
     */
    private void showRecordedAudio() {
        audioDownloaded = true;
        tapAndHoldToRecord.setVisibility(View.GONE);
        frameStartRecording.setVisibility(View.GONE);
        frameRecorded.setVisibility(View.VISIBLE);
        fab.clearAnimation();
        fab.setVisibility(View.INVISIBLE);

        seekbarContainer.setVisibility(View.GONE);
        playContainer.setVisibility(View.VISIBLE);

    }

    @OnClick({R.id.fab, R.id.record_in_progress, R.id.play, R.id.host_feedback_container, R.id.visitor_feedback_container, R.id.phone, R.id.chat, R.id.mail, R.id.delete, R.id.share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.play:
                // The first press creates and starts a player. Later presses toggle pause and
                // resume, swapping the play and seek containers and the icon.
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
                deleteRecording();
                break;

            case R.id.mail:
                if (detail.email != null && !TextUtils.isEmpty(detail.email)) {
                    AnalyticsTracker.composeEmail(detail.email, getContext());
                }
                break;

            case R.id.chat:
                AnalyticsTracker.openChat(getVisitorActivity(), detail.phone);
                break;

            case R.id.share:
                if (detail != null) {
                    AnalyticsTracker.shareVisitor(getContext(), detail);
                }
                break;

            case R.id.record_in_progress:
                stopRecording();
                break;

            case R.id.visitor_feedback_container:
                // Opens visitor feedback only for editable data, and for a claimed visitor only
                // when a user review already exists.
                if ((detail.userReview != null || !isClaimed) && !detail.readonly) {
                    getVisitorActivity().showFragment(VisitorFeedbackFragment.newInstance(detail));
                }
                break;
            case R.id.host_feedback_container:
                if ((detail.review == null && isClaimed) || detail.readonly) {
                    // nothing to open for a claimed visitor without review or read-only data
                } else {
                    getVisitorActivity().showFragment(HostFeedbackFragment.newInstance(detail, isClaimed));

                }

                break;

            case R.id.phone:
                if (detail.phone != null && !TextUtils.isEmpty(detail.phone)) {
                    AnalyticsTracker.dialPhone(getContext(), detail.phone);
                }
                break;
        }
    }

    /**
     * Without detail, audioPath is still unset, so the method returns before touching the UI or
     * creating a recorder.
     */
    private void startRecording() {
        if (detail == null) {
            // visitor details are not loaded yet
            return;
        }

        fab.clearAnimation();
        fab.setVisibility(View.INVISIBLE);
        tapAndHoldToRecord.setVisibility(View.GONE);
        frameStartRecording.setVisibility(View.VISIBLE);
        frameStartRecording.startAnimation(recordInAnimation);


        // MediaRecorder needs the source before the output format and the format before the
        // encoder. Starting is deferred 500 ms through recorderStarter so a quick release can
        // cancel it.
        recorder = new MediaRecorder();
        recorder.reset();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(audioPath);

        handler.postDelayed(recorderStarter, 500);

    }

    /**
     * recorder is null here when the finger was lifted after configuration, in which case nothing
     * starts. The flag is set before prepare so that any failure routed through showRecordingError
     * is cleaned up by stopRecording.
     */
    private void startRecorder() {
        if (recorder == null) {
            return;
        }
        recording = true;
        recordedMillis = 0;

        boolean success = true;

        try {
            recorder.prepare();
        } catch (IllegalStateException ise) {
            ise.printStackTrace();
            success = false;
        } catch (IOException ioe) {
            showRecordingError();
            ioe.printStackTrace();
            success = false;
        }
        try {
            recorder.start();
        } catch (final IllegalStateException ise) {
            success = false;
            showRecordingError();
            ise.printStackTrace();
        } catch (final Exception e) {
            success = false;
            showRecordingError();
            e.printStackTrace();
        }

        // The counter runs only after a clean prepare and start; each failure path has already
        // shown the error dialog or been skipped.
        if (success) {
            handler.postDelayed(progressUpdater, 1000);
        }
    }

    /**
     * Ends a recording: it switches to the recorded UI, clears the flag, shows the counted length,
     * then releases the recorder and uploads.
     */
    public void stopRecording() {

        frameStartRecording.setVisibility(View.GONE);
        frameRecorded.setVisibility(View.VISIBLE);

        //show play layout and play/recording time
        seekbarContainer.setVisibility(View.GONE);
        playContainer.setVisibility(View.VISIBLE);

        recording = false;

        playDuration.setText(AnalyticsTracker.formatDuration(recordedMillis));
        handler.removeCallbacks(progressUpdater);
        // IllegalStateException has to be caught before RuntimeException because it is a subclass.
        // If recorder is already null, the resulting NullPointerException is a RuntimeException
        // and is caught as well.
        try {
            recorder.stop();
            recorder.release();
            recorder = null;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        //Upload to server & save the data with recorded audio


        DataManager.getInstance()
                .uploadAudio(audioPath)
                .toObservable()
                .flatMap(s -> {
                    // Spinner text is turned into API values: "Yes" becomes "1" and anything else,
                    // placeholder included, becomes "0". For buying plans, "Select" becomes "0"
                    // and any other choice is sent as its text.
                    String spinLoanText = spinnerLoan.getSelectedItem().toString();

                    String loan;
                    if (spinLoanText.equalsIgnoreCase("Yes")) {
                        loan = "1";
                    } else {
                        loan = "0";
                    }
                    String spinWorkingAgentText = spinnerWorkingWithAgent.getSelectedItem().toString();


                    String workWithAgent;

                    if (spinWorkingAgentText.equalsIgnoreCase("Yes")) {
                        workWithAgent = "1";
                    } else {
                        workWithAgent = "0";
                    }
                    String buyingPlans = (spinnerBuyingPlans.getSelectedItem().toString());
                    if (buyingPlans.equalsIgnoreCase("Select")) {
                        buyingPlans = "0";
                    }

                    return DataManager.getInstance().updateVisitorFeedback(detail.id, detail.review, audioFileName,
                            loan, buyingPlans, workWithAgent);
                })
                .compose(RxSchedulers.ioToMainTransformer())
                .compose(applyLoadingDialogToObservable())
                .compose(bindToLifecycle())
                .subscribe(s -> Toast.makeText(getContext(), "Uploaded to server.", Toast.LENGTH_SHORT)
                        .show(), throwable -> {
                    Utils.handleNetworkError(throwable);
                    Toast.makeText(getContext(), "Uploading failed.", Toast.LENGTH_SHORT).show();
                });

    }

    /**
     * Plays the file at audioPath and clears the recording flag so progressUpdater tracks the
     * player.
     */
    public void startPlayback() {
        recording = false;
        seekbarContainer.setVisibility(View.VISIBLE);
        playContainer.setVisibility(View.GONE);
        try {
            player = new MediaPlayer();
            player.setDataSource(audioPath);
            player.setOnCompletionListener(this);
            // The tick is posted before prepare. If prepare, start or setDataSource throws, the
            // tick is removed and the half-built player released.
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
     * Cancels the tick and releases any player. With no player it only clears the flag, which is
     * why onStop, onDestroyView, onCompletion and deleteRecording can all call it.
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
     * Stops playback first so the file is not in use. It then deletes the audio and saves the
     * feedback with an empty audio name, keeping the current spinner values.
     */
    private void deleteRecording() {

        stopPlayback();
        // save the feedback again without an audio file

        DataManager.getInstance()
                .deleteAudio(audioPath)
                .toObservable()
                .flatMap(s -> {

                    String spinnerLoanText = spinnerLoan.getSelectedItem().toString();

                    String loan;
                    if (spinnerLoanText.equalsIgnoreCase("Yes")) {
                        loan = "1";
                    } else {
                        loan = "0";
                    }

                    String spinnerWorkingAgentText = spinnerWorkingWithAgent.getSelectedItem().toString();


                    String workWithAgent;
                    if (spinnerWorkingAgentText.equalsIgnoreCase("Yes")) {
                        workWithAgent = "1";
                    } else {
                        workWithAgent = "0";
                    }

                    String buyingPlans = (spinnerBuyingPlans.getSelectedItem().toString());
                    if (buyingPlans.equalsIgnoreCase("Select")) {
                        buyingPlans = "0";
                    }

                    return DataManager.getInstance().updateVisitorFeedback(detail.id, detail.review, "",
                            loan, buyingPlans, workWithAgent);
                })
                .compose(RxSchedulers.ioToMainTransformer())
                .compose(applyLoadingDialogToObservable())
                .compose(bindToLifecycle())
                .subscribe(response -> {
                    // After a successful save the UI returns to the idle record state and both
                    // duration labels read 00:00.
                    tapAndHoldToRecord.setVisibility(View.VISIBLE);
                    fab.startAnimation(pulseAnimation);
                    fab.setVisibility(View.VISIBLE);
                    frameStartRecording.setVisibility(View.GONE);
                    frameRecorded.setVisibility(View.GONE);

                    recordDuration.setText("00:00");
                    ((TextView) getActivity().findViewById(R.id.seek_duration)).setText(String.format("%s/%s",
                            "00:00", "00:00"));
                }, Utils::handleNetworkError);

    }

    /**
     * Cancels the tick and runs stopRecording, which also attempts the upload, before showing a
     * cancelable error dialog.
     */
    private void showRecordingError() {
        handler.removeCallbacks(progressUpdater);
        stopRecording();
        recording = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getResources().getString(R.string.open_house));
        builder.setMessage(getResources().getString(R.string.error_occurred));
        builder.setPositiveButton(getResources().getString(R.string.ok), (dialog, which) -> dialog.cancel());
        builder.setCancelable(true);
        builder.create().show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops a pending listener attachment if the fragment pauses within 200 ms of
        // populateViews.
        spinnerHandler.removeMessages(100);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the player together with the view it updates.
        stopPlayback();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stopPlayback();
        playImage.setImageResource(R.drawable.play_white);
        seekbarContainer.setVisibility(View.GONE);
        playContainer.setVisibility(View.VISIBLE);

        seekBar.setProgress(0);
    }

    /**
     * From API 23 both storage and microphone permissions are checked at runtime. A missing one
     * triggers request 29, and a grant does not start recording; the next press does.
     */
    public void startRecordingWithPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    || getContext().checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
                        .RECORD_AUDIO}, 29);
            } else {
                startRecording();
            }
        } else {
            startRecording();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 29: {
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getActivity().getBaseContext(),
                            "You must allow permission to record audio to your mobile device.", Toast.LENGTH_SHORT)
                            .show();
                }
                return;
            }

            case 1001:
                break;

            default:
                return;
        }

        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveContact();
        } else {
            Toast.makeText(getContext(), "Permission denied, you will not be able to save contacts",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onViewBound(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onStop() {
        super.onStop();

        if (recording) {
            stopRecording();
        }

        stopPlayback();

        recorder = null;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (player != null && fromUser) {
            player.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        //NOP
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        //NOP
    }

    /**
     * Request 1001 asks for WRITE_CONTACTS on API 23 and above. onRequestPermissionsResult saves
     * the contact if it is granted.
     */
    public void saveContactWithPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (getContext().checkSelfPermission(Manifest.permission.WRITE_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_CONTACTS},
                        1001);

            } else {
                saveContact();
            }
        } else {
            saveContact();
        }
    }

    /**
     * Copies name, phone and email from detail and adds a note that includes the visitor's entry
     * date before handing off to AnalyticsTracker.
     */
    private void saveContact() {
        Contacts contact = new Contacts();
        contact.phone = detail.phone;
        contact.name = detail.name;
        contact.email = detail.email;
        String comment = String.format("Saved From Acme Realty\nBuyer %s",
                Utils.formatLongDate(visitor.entrydate));
        AnalyticsTracker.saveContact(contact, getContext(), comment);

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        switch (((Spinner) parent).getId()) {
            case R.id.spinner_working_with_agent:
                updateSpinnerFields();
                break;
            case R.id.spinner_loan:
                updateSpinnerFields();
                break;
            case R.id.spinner_buying_plans:
                updateSpinnerFields();
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Sends the same value mapping as stopRecording, with the current audioFileName, without a
     * loading dialog. A successful response is ignored and errors go to the shared handler.
     */
    private void updateSpinnerFields() {
        String spinnerLoanText = spinnerLoan.getSelectedItem().toString();
        String loan;
        if (spinnerLoanText.equalsIgnoreCase("Yes")) {
            loan = "1";
        } else {
            loan = "0";
        }

        String spinnerWorkingAgentText = spinnerWorkingWithAgent.getSelectedItem().toString();
        String workWithAgent;
        if (spinnerWorkingAgentText.equalsIgnoreCase("Yes")) {
            workWithAgent = "1";
        } else {
            workWithAgent = "0";
        }


        String buyingPlans = (spinnerBuyingPlans.getSelectedItem().toString());
        if (buyingPlans.equalsIgnoreCase("Select")) {
            buyingPlans = "0";
        }
        DataManager.getInstance().updateVisitorFeedback(detail.id, detail.review, audioFileName, loan, buyingPlans,
                workWithAgent)
                .compose(RxSchedulers.ioToMainTransformer())
                .compose(bindToLifecycle())
                .subscribe(s -> {

                }, Utils::handleNetworkError);

    }

    /**
     * Same fetch as loadVisitorDetail but without the loading dialog, used when detail is already
     * on screen from an earlier load.
     */
    private void loadVisitorDetailById(String visitorId) {
        DataManager.getInstance()
                .getVisitorDetail(visitorId)
                .compose(RxSchedulers.ioToMainTransformer())
                .compose(bindToLifecycle())
                .subscribe(response -> {
                    detail = response;
                    populateViews();
                }, Utils::handleNetworkError);
    }
}
