package com.melrerex.openhouse;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.Window;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPixelCopy;

/**
 * Robolectric's PixelCopy draws the window's views on the thread that asks for the copy, and the
 * SDK asks from a background thread (as a device allows: there the copy is of the drawn surface).
 * Drawn there, the views race the main thread's own layout and drawing of them (and another
 * screenshot's), so here the copy is drawn on the main thread; a copy that fails there (a window
 * not laid out yet) is handed on as a failed copy.
 */
@Implements(PixelCopy.class)
public class MainThreadPixelCopy extends ShadowPixelCopy {
    @Implementation
    protected static void request(Window source, Bitmap dest, PixelCopy.OnPixelCopyFinishedListener listener, Handler listenerThread) {
        // Already on the main thread, it draws at once; posting would delay the copy until the
        // looper next runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ShadowPixelCopy.request(source, dest, listener, listenerThread);
        } else {
            // Runs when the test next idles the main looper.
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    ShadowPixelCopy.request(source, dest, listener, listenerThread);
                } catch (RuntimeException e) {
                    // Reported on the caller's handler, so the listener gets a result even when
                    // drawing throws.
                    listenerThread.post(() -> listener.onPixelCopyFinished(PixelCopy.ERROR_SOURCE_INVALID));
                }
            });
        }
    }
}
