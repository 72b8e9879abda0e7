/*
 * Fans out a single Choreographer frame callback to a weakly held set of registered frame
 * callbacks and keeps each callback's failures contained. addFrameCallback and removeFrameCallback
 * post their work to the main-thread handler, where the set is changed and the dispatcher
 * registers itself with the Choreographer on the first add. Each doFrame runs every registered
 * callback, reports exceptions through the executor, then re-posts itself until removing the last
 * callback clears the choreographer field.
 */
package app.frame;

import kotlin.jvm.internal.Intrinsics;

import android.os.Handler;
import android.view.Choreographer;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;

import attachments.AttachmentRegistry;

import app.logging.Logger;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.Result;
import inline.KotlinResult;

public final class FrameCallbackDispatcher implements Choreographer.FrameCallback, FrameCallbackRegistry {
    private final Handler mainThreadHandler;
    private final Executor executor;

    /**
     * The set is backed by a WeakHashMap, so a callback not referenced elsewhere can drop out
     * without removeFrameCallback. Duplicates collapse to one entry, so each callback runs at most
     * once per frame.
     */
    private final Set callbacks;

    private final Logger logger;

    public FrameCallbackDispatcher(Handler mainThreadHandler, Executor executor, Logger logger) {
        Intrinsics.checkNotNullParameter(mainThreadHandler, "mainThreadHandler");
        Intrinsics.checkNotNullParameter(executor, "executor");
        Intrinsics.checkNotNullParameter(logger, "logger");
        this.mainThreadHandler = mainThreadHandler;
        this.executor = executor;
        this.logger = logger;
        Set set = Collections.newSetFromMap((new WeakHashMap()));
        Intrinsics.checkNotNullExpressionValue(set, "newSetFromMap(WeakHashMap())");
        this.callbacks = set;
    }

    /**
     * A null choreographer field doubles as the not-registered flag, so repeated adds post this
     * dispatcher only once. Choreographer.getInstance returns the instance for the calling
     * thread's looper, which here is the handler's thread.
     */
    private void scheduleFrame() {
        if(choreographer == null) {
            choreographer = Choreographer.getInstance();
            if(choreographer != null) {
                choreographer.postFrameCallback(this);
            }
        }
    }

    private Choreographer choreographer;

    /**
     * Runs callbacks in set order. A throw from one is captured as a failed Result and reported,
     * and the loop carries on to the rest.
     */
    private void dispatchFrame(long frameTimeNanos) {
        Iterator callbackIterator = callbacks.iterator();
        if (!callbackIterator.hasNext()) {
            return;
        }
        do {
            Choreographer.FrameCallback frameCallback = (Choreographer.FrameCallback) callbackIterator.next();
            Object result;
            try {
                Result.Companion companion = Result.Companion;
                frameCallback.doFrame(frameTimeNanos);
                result = KotlinResult.b(Unit.INSTANCE);
            } catch (Throwable e) {
                Result.Companion companion = Result.Companion;
                result = KotlinResult.b(ResultKt.createFailure(e));
            }
            Throwable throwable = KotlinResult.d(result);
            if(throwable != null) {
                reportFailure(throwable);
            }
        } while (callbackIterator.hasNext());
    }

    private void reportFailure(Throwable e) {
        // Logging is handed to the executor, so the frame thread only enqueues work.
        executor.execute(() -> logFailure(FrameCallbackDispatcher.this, e));
    }

    private static final void addCallbackOnMain(FrameCallbackDispatcher instance, Choreographer.FrameCallback frameCallback) {
        Intrinsics.checkNotNullParameter(instance, "this$0");
        Intrinsics.checkNotNullParameter(frameCallback, "$callback");
        instance.callbacks.add(frameCallback);
        instance.scheduleFrame();
    }

    /**
     * Sends the failure to both the debug log and the attachment registry's error report.
     */
    private static final void logFailure(FrameCallbackDispatcher instance, Throwable e) {
        Intrinsics.checkNotNullParameter(instance, "this$0");
        Intrinsics.checkNotNullParameter(e, "$throwable");
        Logger.debug(e.getMessage());
        AttachmentRegistry.reportError(e, "couldn't call callback.doFrame¬");
    }

    private static final void removeCallbackOnMain(FrameCallbackDispatcher instance, Choreographer.FrameCallback frameCallback) {
        Intrinsics.checkNotNullParameter(instance, "this$0");
        Intrinsics.checkNotNullParameter(frameCallback, "$callback");
        Set registered = instance.callbacks;
            registered.remove(frameCallback);
        // remaining ends up non-null only when the set is empty after removal. A non-empty set is
        // nulled so the teardown below is skipped.
        Set remaining = registered;
        if(!remaining.isEmpty()) {
            remaining = null;
        }
        // Stop listening for frames once the last callback is gone
        if(remaining != null) {
            if(instance.choreographer != null) {
                Choreographer choreographer = instance.choreographer;
                if(choreographer != null) {
                    choreographer.removeFrameCallback(instance);
                }
                // Clearing the field stops doFrame from re-posting and lets the next add register
                // again.
                instance.choreographer = null;
            }
        }
    }

    @Override
    public void removeFrameCallback(Choreographer.FrameCallback frameCallback) {
        Intrinsics.checkNotNullParameter(frameCallback, "callback");
        // Posting keeps every set change on the handler's thread, the same thread that iterates
        // the set in dispatchFrame. A callback that removes itself during a frame therefore takes
        // effect after the iteration rather than during it.
        mainThreadHandler.post(() -> removeCallbackOnMain(FrameCallbackDispatcher.this, frameCallback));
    }

    @Override
    public void addFrameCallback(Choreographer.FrameCallback frameCallback) {
        Intrinsics.checkNotNullParameter(frameCallback, "callback");
        mainThreadHandler.post(() -> addCallbackOnMain(FrameCallbackDispatcher.this, frameCallback));
    }

    // Called if any callback added
    @Override
    public void doFrame(long frameTimeNanos) {
        // Any throw outside the per-callback handling is only logged, so the finally block still
        // re-posts for the next frame.
        try {
            dispatchFrame(frameTimeNanos);
        } catch (Throwable e) {
            Logger.debug(e.getMessage());
        } finally {
            // A Choreographer callback fires once per post, so re-posting each frame keeps
            // dispatch going. While the field is null, nothing is re-posted.
            if(choreographer != null) {
                Choreographer choreographer = this.choreographer;
                if(choreographer != null) {
                    choreographer.postFrameCallback(this);
                }
            }
        }
    }


}
