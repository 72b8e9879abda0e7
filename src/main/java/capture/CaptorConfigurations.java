package capture;

import android.content.Context;

import java.io.File;
import java.util.concurrent.ScheduledExecutorService;

import kotlin.jvm.functions.Function0;

/** What a captor needs: the application's context, the directory it saves in (each read when asked) and its scheduler. */
public final class CaptorConfigurations {
    private final Function0 ctxGetter;
    private final Function0 savingDirectoryGetter;
    private final ScheduledExecutorService scheduler;

    public CaptorConfigurations(Function0 ctxGetter, Function0 savingDirectoryGetter, ScheduledExecutorService scheduler) {
        this.ctxGetter = ctxGetter;
        this.savingDirectoryGetter = savingDirectoryGetter;
        this.scheduler = scheduler;
    }

    public Context getContext() {
        // The getter runs on every call, so a context that changes is picked up. A non-Context
        // value throws ClassCastException.
        return (Context) ctxGetter.invoke();
    }

    public File getCache() {
        // The directory can differ between calls, so ask each time instead of keeping it.
        return (File) savingDirectoryGetter.invoke();
    }

    public ScheduledExecutorService getScheduler() {
        return scheduler;
    }
}
