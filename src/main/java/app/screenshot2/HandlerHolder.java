/*
 * Lazy initializer that builds the Handler on the background thread's looper. It fetches that
 * thread through its own lazy, which creates and starts the thread first.
 */
package app.screenshot2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.os.Handler;

final class HandlerHolder extends Lambda implements Function0 {
    public static final HandlerHolder INSTANCE = new HandlerHolder();

    HandlerHolder() {
        super(0);
    }

    @Override
    public final Handler invoke() {
        return new Handler(BackgroundHandler.getThreadOf(BackgroundHandler.INSTANCE).getLooper());
    }
}
