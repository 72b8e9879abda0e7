package app.video;

import com.instabug.library.internal.video.a_2;

public class VideoRecorder {
    private static VideoRecorder instance;

    private VideoRecorder() {

    }

    /**
     * Lazy creation is unsynchronized; two threads racing here can each build an instance.
     */
    public static VideoRecorder getInstance() {
        if (instance == null) {
            instance = new VideoRecorder();
        }
        return instance;
    }

    public void stopRecording() {
        // Both methods act on a shared recorder obtained on every call.
        a_2.h().s();
    }

    public boolean isRecording() {
        return a_2.h().m();
    }
}
