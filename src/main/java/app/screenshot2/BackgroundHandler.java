/*
 * Provides one Handler bound to a dedicated HandlerThread, both created lazily on first use.
 * Screenshot capture passes this Handler to PixelCopy so copy results arrive on that thread.
 */
package app.screenshot2;

import android.os.Handler;
import android.os.HandlerThread;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class BackgroundHandler {
    public static final BackgroundHandler INSTANCE = new BackgroundHandler();
    private static final Lazy threadLazy = LazyKt.lazy(ThreadHolder.INSTANCE);
    private static final Lazy handlerLazy = LazyKt.lazy(HandlerHolder.INSTANCE);

    private BackgroundHandler() {
    }

    public static final HandlerThread getThreadOf(BackgroundHandler $this) {
        return $this.getThread();
    }

    public static final Handler getHandler() {
        // Kotlin's lazy defaults to synchronized initialization, so concurrent first calls still
        // create only one thread and one handler.
        return (Handler) handlerLazy.getValue();
    }

    private final HandlerThread getThread() {
        return (HandlerThread) threadLazy.getValue();
    }
}
