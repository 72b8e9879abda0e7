/*
 * Adds a button to the decor view of the activity that ActivityTracker reports as current, and
 * toggles a recording on its taps. startedAt doubles as the state: -1 means idle, and any other
 * value is the elapsed-realtime start of the running recording. show must come before any tap.
 * hide removes the button and drops a running recording's start without telling the listener.
 */
package com.instabug.bug.invocation.invoker;

import android.app.Activity;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.instabug.library.R;

import app.screens.ActivityTracker;

/**
 * The screen-recording button floating over the app's current screen: a tap starts the recording,
 * the next one stops it, and the listener hears of both (with the recording's length in seconds).
 */
public final class ScreenRecordingFab {
    private final RecordingListener listener;
    private Button button;
    private long startedAt = -1;

    public ScreenRecordingFab(RecordingListener listener) {
        this.listener = listener;
    }

    public void show() {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        // Without a current activity there is nothing to attach to, and a button already shown
        // isn't added twice.
        if (activity == null || button != null) {
            return;
        }
        button = new Button(activity);
        button.setId(R.id.instabug_floating_button);
        button.setText("Record");
        button.setOnClickListener(view -> toggle());
        ((ViewGroup) activity.getWindow().getDecorView()).addView(button,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
    }

    public void hide() {
        if (button != null && button.getParent() != null) {
            ((ViewGroup) button.getParent()).removeView(button);
        }
        button = null;
        startedAt = -1;
    }

    private void toggle() {
        if (startedAt < 0) {
            startedAt = SystemClock.elapsedRealtime();
            button.setText("Stop");
            listener.start();
        } else {
            // Counts whole seconds, truncated: a tap 2,900 ms after the start reports 2.
            int seconds = (int) ((SystemClock.elapsedRealtime() - startedAt) / 1000);
            startedAt = -1;
            button.setText("Record");
            listener.onRecordingStopped(seconds);
        }
    }

    public interface RecordingListener {
        void start();

        void onRecordingStopped(int seconds);
    }
}
