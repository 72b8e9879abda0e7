/*
 * Watches MediaStore image changes and reports newly saved screenshots to a CaptureListener as
 * content URIs. Each change must target a single image item URI. From API 30 on, it also waits
 * until notification bits 4 and 8 have both been seen. The item is then queried for its name and
 * file path, and both must pass the ScreenshotUtils checks. The URI is built and the listener is
 * called in a task on DbExecutor, off the observer's handler.
 */
package app.capture;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;

import app.attachments.AttachmentUtils;
import app.config2.InstabugLog;
import app.trigger.CaptureListener;

import com.instabug.library.ContextHolder;

import concurrent.DbExecutor;

import java.io.File;

public class ScreenshotObserver extends ContentObserver {
    /**
     * Accumulates notification flag bits across onChange calls on API 30 and later; cleared once a
     * change is processed or when bit 8 arrives without bit 4.
     */
    int pendingFlags = 0;
    private final CaptureListener listener;
    private ContentResolver resolver;
    /**
     * Used as the start of a regex, so only item URIs under the external images collection pass
     * the filter in onChange.
     */
    private final String imagesUriPrefix = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();
    private final String[] projection = {
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATA
    };

    public ScreenshotObserver(Handler handler, ContentResolver contentResolver, CaptureListener captureListener) {
        super(handler);
        this.resolver = contentResolver;
        this.listener = captureListener;
    }

    private boolean isDeleteFlagSet() {
        return (pendingFlags & 4) != 0;
    }

    private boolean isRemovalFlag(int flag) {
        return (flag & 8) != 0;
    }

    /**
     * Example on API 30 and later: flags 8 with nothing pending resets to 0 and returns; then 4
     * makes pending 4; then 8 finds bit 4 set and makes pending 12, which isReadyToProcess
     * accepts.
     */
    private void recordFlags(int flags) {
        if (Build.VERSION.SDK_INT < 30) return;

        if (isRemovalFlag(flags) && !isDeleteFlagSet()) {
            resetFlags();
            return;
        }
        pendingFlags = flags | pendingFlags;
    }

    // From API 30 on, the change is handled only once both notification flags (4 and 8) have been seen
    private boolean isReadyToProcess() {
        if (Build.VERSION.SDK_INT < 30) return true;

        return (pendingFlags & 4) != 0 &&
                (pendingFlags & 8) != 0;
    }

    private void resetFlags() {
        pendingFlags = 0;
    }

    @Override
    public void onChange(boolean selfChange, Uri filePathUri) {
        // Below API 30 the platform dispatches only this overload.
        if (Build.VERSION.SDK_INT < 30) {
            onChange(selfChange, filePathUri, 0);
        }
    }

    @Override
    public void onChange(boolean selfChange, Uri filePathUri, int flags) {
        // matches needs the whole string, so the collection URI itself or a URI with a non-numeric
        // last segment is ignored.
        if (filePathUri == null || !filePathUri.toString().matches(imagesUriPrefix + "/[0-9]+")) {
            return;
        }
        // Below API 30 flags is 0, recordFlags returns at once and isReadyToProcess is true, so
        // every qualifying change is processed.
        recordFlags(flags);
        if (!isReadyToProcess()) return;
        // Flags are cleared before the query, so a later pair of notifications must build up again
        // from zero.
        resetFlags();

        try (Cursor filesCursor = resolver.query(filePathUri, projection, null, null, null)) {
            if (filesCursor != null && filesCursor.moveToFirst()) {
                final String screenshotName = filesCursor.getString(filesCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME));
                final String screenshotPath = filesCursor.getString(filesCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                // Both the stored path and the display name must look like a screenshot; either
                // check failing drops the change.
                if (!ScreenshotUtils.isScreenshotPath(screenshotPath) || !ScreenshotUtils.isScreenshotName(screenshotName)) {
                    return;
                }
                // Building the content URI and calling the listener run later on DbExecutor, after
                // the cursor has been closed; the captured strings keep the values.
                DbExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        Context context = ContextHolder.getApplicationContext();
                        File file = new File(screenshotPath);
                        InstabugLog.debug("IBG-Core",
                                "Creating new Uri for screenshot: " + file + " {" + file.getPath() + "}");
                        Uri screenshotUri = AttachmentUtils.getContentUri(context, Uri.fromFile(file));
                        if (listener != null) {
                            listener.onCapture(screenshotUri);
                        }
                    }
                });
            }
        }
    }
}
