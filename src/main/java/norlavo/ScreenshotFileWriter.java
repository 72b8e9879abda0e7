/*
 * File operation that writes one screenshot bitmap into a session's screenshots directory and
 * returns the written file's size in bytes. writeScreenshot creates the parent directory if
 * needed, streams the bitmap through the compressor and clears the bitmap. It then checks that the
 * file exists and records its path with FileTracker. Any failure in those steps reaches the caller
 * as a ScreenshotWriteException that wraps the cause.
 */
package norlavo;

import kotlin.jvm.internal.Intrinsics;
import inline.KotlinResult;

import android.graphics.Bitmap;
import android.net.Uri;

import app.bitmap.BitmapWriter;
import com.instabug.library.norlavo.monitoring.MonitoringDirectoryMissingException;
import com.instabug.library.norlavo.monitoring.ScreenshotWriteException;
import app.fileops.DirectoryFile;
import app.fileops.Operation;
import report.ScreenshotEntry;
import storage.FileTracker;
import util.FileUtilsKt;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public final class ScreenshotFileWriter implements Operation {
    private final ScreenshotEntry screenshot;
    private final BitmapWriter compressor;

    public ScreenshotFileWriter(ScreenshotEntry screenshot, BitmapWriter compressor) {
        Intrinsics.checkNotNullParameter(screenshot, "screenshot");
        Intrinsics.checkNotNullParameter(compressor, "compressor");
        this.screenshot = screenshot;
        this.compressor = compressor;
    }

    /**
     * With no bitmap it returns null without writing, which leaves an empty file behind. If
     * compression throws, the partial file is deleted before the exception is rethrown.
     */
    private kotlin.Unit writeBitmap(BufferedOutputStream outputStream, File file) {
        Bitmap bitmap = screenshot.getBitmap();
        kotlin.Unit r2;
        if (bitmap != null) {
            Object result;
            try {
                compressor.writeTo(bitmap, outputStream);
                result = KotlinResult.b(kotlin.Unit.INSTANCE);
            } catch (Throwable e) {
                result = KotlinResult.b(kotlin.ResultKt.createFailure(e));
            }
            if (KotlinResult.d(result) != null) {
                FileUtilsKt.deleteFile(file);
            }
            kotlin.ResultKt.throwOnFailure(result);
            r2 = kotlin.Unit.INSTANCE;
        } else {
            r2 = null;
        }
        return r2;
    }

    public Long writeScreenshot(SessionDir input) {
        try {
            DirectoryFile screenshotsDir = input.getScreenshotsDir();
            File file = new File(screenshotsDir, screenshot.getScreenshotIdentifier());
            Object result;
            try {
                File it = file.getParentFile();
                if (it != null) {
                    File it2 = it.exists() ? it : null;
                    // Existence is checked again after the creation attempt, and a directory that
                    // is still missing raises MonitoringDirectoryMissingException.
                    if (it2 == null) {
                        FileUtilsKt.createDirectories(it);
                        
                    }
                    it2 = it.exists() ? it : null;
                    if (it2 == null) {
                        String string = it.toString();
                        Intrinsics.checkNotNullExpressionValue(string, "this.toString()");
                        throw new MonitoringDirectoryMissingException(string);
                    }
                }
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                BufferedOutputStream outputStream = new BufferedOutputStream(fileOutputStream);

                // Passing closeCause to closeFinally keeps a close failure attached to the write
                // exception instead of replacing it.
                Throwable closeCause = null;
                try {
                    writeBitmap(outputStream, file);
                } catch (Throwable e) {
                    closeCause = e;
                    throw e;
                } finally {
                    kotlin.io.CloseableKt.closeFinally(outputStream, closeCause);
                }

                // The bitmap is cleared only after a write that did not throw, and on failure it
                // is kept.
                screenshot.clearBitmap();
                File written = file.exists() ? file : null;
                if (written == null) {
                    String string = file.toString();
                    Intrinsics.checkNotNullExpressionValue(string, "this.toString()");
                    throw new com.instabug.library.norlavo.monitoring.MonitoringFileMissingException(string);
                }

                Uri uri = Uri.fromFile(file);
                String path = uri.getPath();
                if (path != null) FileTracker.track(path);
                // The returned size is the length on disk after compression, for example 0 for an
                // entry that had no bitmap.
                result = KotlinResult.b(file.length());
            } catch (Throwable e) {
                result = KotlinResult.b(kotlin.ResultKt.createFailure(e));
            }

            // Every failure in the write is wrapped in ScreenshotWriteException for the caller.
            Throwable it = KotlinResult.d(result);
            if (it != null)
                throw new ScreenshotWriteException(it);
            kotlin.ResultKt.throwOnFailure(result);
            return (Long) result;
        } catch (Throwable undeclared) {
            // Only passes exceptions through unchecked, ScreenshotWriteException included.
            throw rethrow(undeclared);
        }
    }

    @Override
    public Object invoke(Object obj) {
        return writeScreenshot((SessionDir) obj);
    }

    /**
     * Same unchecked rethrow: the cast to T lets a checked Throwable leave without a throws
     * clause.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
