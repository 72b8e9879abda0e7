/*
 * Registers and unregisters Choreographer frame callbacks to be invoked on each frame.
 */
package app.frame;

import android.view.Choreographer;

public interface FrameCallbackRegistry {
    void addFrameCallback(Choreographer.FrameCallback callback);

    void removeFrameCallback(Choreographer.FrameCallback callback);
}
