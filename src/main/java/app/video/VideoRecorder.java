/*
 * Process-wide singleton, created on the first getInstance call, whose stop and status calls go
 * straight to the ScreenRecorder singleton. It keeps no recording state of its own.
 */
package app.video;

import com.instabug.library.internal.video.ScreenRecorder;

public class VideoRecorder {
    private static VideoRecorder instance;

    private VideoRecorder() {

    }

    public static VideoRecorder getInstance() {
        if (instance == null) {
            instance = new VideoRecorder();
        }
        return instance;
    }

    public void stopRecording() {
        ScreenRecorder.getInstance().stop();
    }

    public boolean isRecording() {
        return ScreenRecorder.getInstance().isRecording();
    }
}
