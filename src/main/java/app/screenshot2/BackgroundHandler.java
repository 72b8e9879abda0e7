package app.screenshot2;

import android.os.Handler;
import android.os.HandlerThread;

import xc.f_2;
import xc.g_2;

/**
 * Lazily creates one shared thread and handler for PixelCopy callbacks.
 */
public final class BackgroundHandler {
    public static final BackgroundHandler INSTANCE = new BackgroundHandler();
    private static final f_2 threadLazy = g_2.a(ThreadHolder.INSTANCE);
    private static final f_2 handlerLazy = g_2.a(HandlerHolder.INSTANCE);

    private BackgroundHandler() {
    }

    public static final HandlerThread getThreadOf(BackgroundHandler $this) {
        return $this.getThread();
    }

    public static final Handler getHandler() {
        return (Handler) handlerLazy.getValue();
    }

    /**
     * Created and started on first use; it is never stopped here.
     */
    private final HandlerThread getThread() {
        return (HandlerThread) threadLazy.getValue();
    }
}
