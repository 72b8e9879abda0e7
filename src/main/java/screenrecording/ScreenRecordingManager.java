/*
 * Coordinates a manual screen recording as a process-wide singleton: showFloatingButton shows the
 * floating button, whose start and stop callbacks come back here. start launches
 * ScreenRecordingService and, one second later, emits true on recordingState if still recording.
 * Subscribers to observeRecordingState copy each emitted value into canRecord. onRecordingStopped
 * publishes the recording's URI only while canRecord is set, then cleanUp hides the button,
 * releases the invocation contract, unmutes the microphone and emits false.
 */
package screenrecording;

import support.FileUriEntry;
import support.TempFileHolder;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.instabug.bug.invocation.invoker.ScreenRecordingFab;
import com.instabug.library.ChildScreens;

import app.config2.MicrophoneHelper;
import app.lifecycle.BatteryStateTracker;
import app.services.ServiceLocator;

import invocation.InvocationListener;

import screen.capture.ProjectionHolder;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

public class ScreenRecordingManager implements ScreenRecordingFab.RecordingListener {
    private static ScreenRecordingManager instance;
    private ScreenRecordingFab fab;
    /**
     * Set only through observeRecordingState's doOnNext, so it stays false until a subscriber
     * exists and a true value reaches it.
     */
    private boolean canRecord;
    private TempFileHolder recorder;
    private boolean recording = false;
    /**
     * Starts at false, and a new subscriber receives the latest value immediately.
     */
    private final Subject recordingState = BehaviorSubject.createDefault(Boolean.FALSE);

    private ScreenRecordingManager() {
    }

    private void setCanRecord(Boolean bool) {
        this.canRecord = bool.booleanValue();
    }

    public static synchronized ScreenRecordingManager getInstance() {
        if (instance == null) {
            instance = new ScreenRecordingManager();
        }
        return instance;
    }

    private void emitIfRecording() {
        if (isRecording()) {
            this.recordingState.onNext(Boolean.TRUE);
        }
    }

    public Observable observeRecordingState() {
        // hide() exposes the stream without onNext; doOnNext runs once per subscriber for each
        // value, updating canRecord each time.
        return this.recordingState.hide().doOnNext(bool -> setCanRecord((Boolean) bool));
    }

    /**
     * Clears the flag and the temp file but emits nothing and leaves the button shown, unlike
     * cleanUp.
     */
    public void stopRecording() {
        this.recording = false;
        TempFileHolder tempFileHolder = this.recorder;
        if (tempFileHolder != null) {
            tempFileHolder.clearFile();
        }
    }

    public void showFloatingButton() {
        InvocationListener invocationContractor = ServiceLocator.getContract();
        if (invocationContractor != null) {
            invocationContractor.captureScreenshot();
        }
        // The holder is taken before the button shows, so getRecordingUri has something to read
        // once recording starts.
        this.recorder = TempFileHolder.getInstance();
        // The button is created on the first call and reused afterwards.
        if (this.fab == null) {
            this.fab = new ScreenRecordingFab(this);
        }
        this.fab.show();
    }

    public boolean isRecording() {
        return this.recording;
    }

    public Uri getRecordingUri() {
        TempFileHolder tempFileHolder = this.recorder;
        // Null until showFloatingButton has run.
        if (tempFileHolder == null) {
            return null;
        }
        return tempFileHolder.getFileUri();
    }

    public void cleanUp() {
        ScreenRecordingFab screenRecordingFab = this.fab;
        if (screenRecordingFab != null) {
            screenRecordingFab.hide();
        }
        InvocationListener invocationContractor = ServiceLocator.getContract();
        if (invocationContractor != null) {
            invocationContractor.release();
        }
        if (ChildScreens.getContext() != null) {
            MicrophoneHelper.unmuteMicrophone(ChildScreens.getContext());
        }
        // Emitting false resets canRecord in subscribers, so a later stop callback publishes
        // nothing until a new true arrives.
        this.recordingState.onNext(Boolean.FALSE);
        this.recording = false;
    }

    @Override // com.instabug.bug.invocation.invoker.ScreenRecordingFab.RecordingListener
    public void start() {
        this.recording = true;
        Context context = ChildScreens.getContext();
        if (context != null) {
            ScreenRecordingService.startCaptureService(context, ScreenRecordingService.createCaptureIntent(context, -1, ProjectionHolder.getProjectionIntent(), true));
        }
        // After 1000 ms on the main looper, true is emitted only if recording is still set; a
        // stopRecording or cleanUp in between suppresses it.
        new Handler(Looper.getMainLooper()).postDelayed(() -> emitIfRecording(), 1000L);
    }

    @Override // com.instabug.bug.invocation.invoker.ScreenRecordingFab.RecordingListener
    public void onRecordingStopped(int i) {
        // With canRecord false, e.g. a stop before the delayed true reached a subscriber, the call
        // is ignored and cleanUp does not run.
        if (this.canRecord) {
            BatteryStateTracker.getInstance().publish(new FileUriEntry(1, getRecordingUri(), i));
            cleanUp();
        }
    }
}
