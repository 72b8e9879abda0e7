/*
 * Keeps the early-crash store in step with whether early capture is enabled, running all work on
 * one ordered queue. startWithContext records the current capture state, then either trims the
 * store and uploads, or flushes it. Later events become queued actions: a network event uploads if
 * capture was last enabled, and disabled-features and features-fetched events re-evaluate the
 * state. lastEnabled is the state these actions share; the static helpers are how the action
 * classes here read and update it.
 */
package rallator;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.Context;

import concurrent.DbExecutor;

import app.events2.CrashDataKey;

import app.report.core.ReportLifecycle;

import app.modules.AppModule;

import crash.cache.executor.OperationExecutor;

import kotlin.Unit;

public final class EarlyCrashesLifecycleHandler implements ReportLifecycle {
    /**
     * Starts false, so a check that runs before the startup action treats a true capture state as
     * a change.
     */
    private boolean lastEnabled;

    public static final void setLastEnabled(EarlyCrashesLifecycleHandler earlyCrashesLifecycleHandler, boolean z2) {
        earlyCrashesLifecycleHandler.lastEnabled = z2;
    }

    public static final boolean isLastEnabled(EarlyCrashesLifecycleHandler earlyCrashesLifecycleHandler) {
        return earlyCrashesLifecycleHandler.lastEnabled;
    }

    public static final void runStateCheck(EarlyCrashesLifecycleHandler earlyCrashesLifecycleHandler) {
        earlyCrashesLifecycleHandler.checkStateChange();
    }

    public static final void runSyncOnEnable(EarlyCrashesLifecycleHandler earlyCrashesLifecycleHandler) {
        earlyCrashesLifecycleHandler.syncOnEnable();
    }

    private final void checkStateChange() {
        AppModule appModule = AppModule.INSTANCE;
        boolean zC = appModule.getCacheManager().shouldCaptureEarly();
        // Example: stored false, now true records true and returns without flushing; stored true,
        // now false records false and flushes the store on the async executor.
        if (zC == this.lastEnabled) {
            return;
        }
        this.lastEnabled = zC;
        if (zC) {
            return;
        }
        appModule.getStore().flush(OperationExecutor.executors.getAsyncExecutor());
    }

    // Runs every lifecycle operation on the same named queue so they execute in order
    private final void dispatchOperation(Function0 operation) {
        DbExecutor.executeOrdered("early-crashes-lifecycle-op-exec", () -> runOperation(operation));
    }

    private static final void runOperation(Function0 $tmp0) {
        Intrinsics.checkNotNullParameter($tmp0, "$tmp0");
        $tmp0.invoke();
    }

    private final void syncOnEnable() {
        // Acts on the value the startup action has just set: when enabled, the store is trimmed to
        // the cache manager's store limit before the uploader runs; otherwise it is flushed.
        if (this.lastEnabled) {
            AppModule appModule = AppModule.INSTANCE;
            appModule.getStore().trimToLimit(appModule.getCacheManager().getStoreLimit(), OperationExecutor.executors.getAsyncExecutor());
            appModule.createUploader().invoke();
            return;
        }
        AppModule.INSTANCE.getStore().flush(OperationExecutor.executors.getAsyncExecutor());
    }

    /**
     * Left empty, as are start2, stop and stopWithContext; only startWithContext and setCallback
     * do work.
     */
    @Override
    public void cancel() {
    }

    @Override
    public void setCallback(CrashDataKey crashDataKey) {
        Intrinsics.checkNotNullParameter(crashDataKey, "sdkCoreEvent");
        // NetworkKey is matched by equality with its singleton, the two feature events by type;
        // any other event is ignored.
        if (Intrinsics.areEqual(crashDataKey, CrashDataKey.NetworkKey.INSTANCE)) {
            final class EnabledSyncAction extends Lambda implements Function0 {
                EnabledSyncAction() {
                    super(0);
                }

                public final void execute() {
                    // Reads lastEnabled when the queued action runs, so a state change queued
                    // earlier is already applied.
                    if (EarlyCrashesLifecycleHandler.isLastEnabled(EarlyCrashesLifecycleHandler.this)) {
                        AppModule.INSTANCE.createUploader().invoke();
                    }
                }

                @Override
                public Object invoke() {
                    execute();
                    return Unit.INSTANCE;
                }
            }
            dispatchOperation(new EnabledSyncAction());
        } else if (crashDataKey instanceof CrashDataKey.FeaturesKey.DisabledFeaturesKey) {
            final class StateCheckAction extends Lambda implements Function0 {
                StateCheckAction() {
                    super(0);
                }

                public final void execute() {
                    EarlyCrashesLifecycleHandler.runStateCheck(EarlyCrashesLifecycleHandler.this);
                }

                @Override
                public Object invoke() {
                    execute();
                    return Unit.INSTANCE;
                }
            }
            dispatchOperation(new StateCheckAction());
        } else if (crashDataKey instanceof CrashDataKey.FeaturesFetchedKey) {
            dispatchOperation(new CrashSyncAction(crashDataKey, this));
        }
    }

    @Override
    public void start2() {
    }

    @Override
    public void startWithContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        final class SyncOnEnableAction extends Lambda implements Function0 {
            SyncOnEnableAction() {
                super(0);
            }

            public final void execute() {
                // Sets lastEnabled directly instead of going through checkStateChange, so startup
                // never takes the change-check flush path.
                EarlyCrashesLifecycleHandler.setLastEnabled(EarlyCrashesLifecycleHandler.this, AppModule.INSTANCE.getCacheManager().shouldCaptureEarly());
                EarlyCrashesLifecycleHandler.runSyncOnEnable(EarlyCrashesLifecycleHandler.this);
            }

            @Override
            public Object invoke() {
                execute();
                return Unit.INSTANCE;
            }
        }
        dispatchOperation(new SyncOnEnableAction());
    }

    @Override
    public void stop() {
    }

    @Override
    public void stopWithContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
