/*
 * Records the screen by routing a granted MediaProjection into a virtual display that draws onto a
 * MediaRecorder's input surface. start(...) prepares the recorder, creates the display and starts
 * encoding, and only then keeps the parts in fields; stop() tears them down recorder first, then
 * display, then projection. Every method that touches this state is synchronized on the single
 * instance.
 */
package com.instabug.library.internal.video;

import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.IOException;

import app.config2.InstabugLog;

/**
 * The screen recorder: the screen, through the media projection the user allowed, encoded into an
 * MP4 file in the SDK's cache. getInstance() is the one recorder, isRecording() tells whether it records, stop() stops it.
 */
public final class ScreenRecorder {
    private static final ScreenRecorder INSTANCE = new ScreenRecorder();

    private MediaProjection projection;
    private MediaRecorder recorder;
    private VirtualDisplay display;

    private ScreenRecorder() {
    }

    public static ScreenRecorder getInstance() {
        return INSTANCE;
    }

    /** Starts recording with the projection permission's result; false when it can't. */
    public synchronized boolean start(Context context, int resultCode, Intent projectionData) {
        MediaProjectionManager manager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // A projection is requested only when both the manager and the permission result exist; a
        // refused or missing grant yields null, and start returns false.
        MediaProjection granted = manager != null && projectionData != null ? manager.getMediaProjection(resultCode, projectionData) : null;
        if (granted == null) {
            InstabugLog.logError("IBG-Core", "Screen recording: no media projection was granted");
            return false;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: video source, output format, encoder and size,
            // output path, then prepare(). A call out of order throws an IllegalStateException,
            // which the catch below handles.
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setVideoSize(metrics.widthPixels, metrics.heightPixels);
            mediaRecorder.setOutputFile(new File(context.getCacheDir(), "screen-recording.mp4").getPath());
            mediaRecorder.prepare();
        } catch (IOException | RuntimeException e) {
            InstabugLog.logException("IBG-Core", "Screen recording couldn't start", e);
            mediaRecorder.release();
            granted.stop();
            return false;
        }
        // getSurface() is valid only after prepare(), so the display is created after the try
        // block. It draws at the screen's pixel size and density straight into the encoder.
        display = granted.createVirtualDisplay("ibg-screen-recording", metrics.widthPixels, metrics.heightPixels, metrics.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null, null);
        mediaRecorder.start();
        projection = granted;
        recorder = mediaRecorder;
        return true;
    }

    public synchronized boolean isRecording() {
        return recorder != null;
    }

    public synchronized void stop() {
        // Each part is stopped or released and then nulled, so a second stop(), or one with no
        // recording, does nothing.
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
        }
        if (display != null) {
            display.release();
            display = null;
        }
        if (projection != null) {
            projection.stop();
            projection = null;
        }
    }
}
