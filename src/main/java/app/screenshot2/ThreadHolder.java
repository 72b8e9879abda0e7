/*
 * Lazy initializer that creates the HandlerThread named PixelCopy and starts it before returning.
 * A HandlerThread that was never started has no looper for the Handler to use.
 */
package app.screenshot2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.os.HandlerThread;

final class ThreadHolder extends Lambda implements Function0 {
    public static final ThreadHolder INSTANCE = new ThreadHolder();

    ThreadHolder() {
        super(0);
    }

    @Override
    public final HandlerThread invoke() {
        HandlerThread threadImpl = new HandlerThread("PixelCopy");
        threadImpl.start();
        return threadImpl;
    }
}
