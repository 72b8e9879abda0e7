package app.config2;

import app.screens.ActivityTracker;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import androidx.core.content.ContextCompat;

/**
 * Provides helper method to mute/un-mute device's microphone
 */
public abstract class MicrophoneHelper {

    /**
     * Mutes the device's microphone.
     *
     * @param context the application context
     */
    public static void muteMicrophone(Context context) {

        // The audio mode is reset to normal before muting. The mute call is made only when the
        // state actually has to change.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_NORMAL);

        if (!audioManager.isMicrophoneMute()) {
            audioManager.setMicrophoneMute(true);
        }
    }

    /**
     * Un-mutes the device's microphone.
     *
     * @param context the application context
     */
    public static void unmuteMicrophone(Context context) {

        // Mirrors muteMicrophone: the mode is reset to normal first, and un-muting happens only
        // when the microphone is currently muted.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_NORMAL);

        if (audioManager.isMicrophoneMute()) {
            audioManager.setMicrophoneMute(false);
        }
    }

    /**
     * Checks whether RECORD_AUDIO is granted for the current activity.
     *
     * @return true if there is a current activity and RECORD_AUDIO is granted
     */
    public static boolean hasRecordAudioPermission() {
        // Returns false when there is no current activity; a result of 0 means PERMISSION_GRANTED.
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        return activity != null && ContextCompat.checkSelfPermission(activity, "android.permission.RECORD_AUDIO") == 0;
    }
}
