/*
 * Runs the proactive bug modal, with its public async methods posting their work to a shared IO
 * executor. Reporting marks the report as seen, resets pending attachment tasks, and starts a bug
 * on the host activity with tags and a duration. It then captures the screen when that is allowed,
 * attaches the capture's path and dismisses the view on the main thread. Triggering records the
 * trigger time and sets the bug plugin state to 1, while ignoring sets it to 0 and closes the
 * view. The view is reached only through the base presenter's viewRef, and each lookup checks the
 * returned view for null.
 */
package bug.proactive;

import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.instabug.bug.BugPlugin;
import com.instabug.bug.BugReportingManager;
import com.instabug.bug.R;

import java.lang.ref.Reference;
import java.util.concurrent.ThreadPoolExecutor;

import kotlin.jvm.internal.Intrinsics;

import app.config.SdkFacade;
import app.diagnostics2.DiagnosticsLogger;
import app.di2.ServiceLocator;
import bug.model.Bug;
import concurrent.DbExecutor;
import sdk.core.AttachmentRegistry;
import sdk.core.ScreenCapturer;
import support.PermissionChecker;
import ui.base.BasePresenter;
import ui.base.PresenterProvider;
import ui.base.ViewHost;

public final class ProactiveBugsPresenter extends BasePresenter<ProactiveBugsView> implements PresenterProvider {
    private final ProactiveBugsView view;
    private final ThreadPoolExecutor executor;
    /**
     * Keys logged as diagnostics when the modal is ignored, reported or triggered.
     */
    private final String ignoredKey;
    private final String reportedKey;
    private final String triggersKey;

    public ProactiveBugsPresenter(ProactiveBugsView view) {
        super(view);
        this.view = view;
        this.ignoredKey = "proactive_bugs_modal_ignored";
        this.reportedKey = "proactive_bugs_modal_reported";
        this.triggersKey = "proactive_bugs_modal_triggers";
        // Work posted here runs off the calling thread, on the IO pool of the database executor.
        DbExecutor pool = DbExecutor.getInstance();
        ThreadPoolExecutor ioExecutor = pool.getIoExecutor();
        executor = ioExecutor;
    }

    private final void showSoltaDexDialog() {
        if (this.canShowBugsModal()) {
            // Both outcomes end by dismissing on the main thread, so a failed capture still closes
            // the modal.
            final class BugCallback extends ScreenCapturer implements ScreenCapturer.Callback {
                BugCallback() {

                }

                @Override
                public void onError(Throwable throwable) {
                    onBugsModalCompleted(ProactiveBugsPresenter.this);
                }

                @Override
                public void onCaptured(Uri uri) {
                    Bug bug = BugReportingManager.getInstance().getBug();
                            if (bug != null) {
                        // A null uri sets the attachment path to null.
                        bug.setAttachmentPath(uri != null ? uri.getPath() : null);
                    }

                    onBugsModalCompleted(ProactiveBugsPresenter.this);
                }
            }

            ScreenCapturer.capture(new BugCallback());
        } else {
            this.dismissOnMainThread();
        }

    }

    private final void reportSoltaDex(String message, long duration) {
        // Without a host or an activity no bug is started, yet the capture step below still runs.
        ViewHost host = (ProactiveBugsView) viewRef.get();
        if (host != null) {
            AppCompatActivity activity = (AppCompatActivity) host.getHostFragment();
            if (activity != null) {
                // The bug is fetched again for each change, and each change is skipped when no bug
                // exists.
                BugReportingManager.getInstance().initBug(activity);
                Bug bug = BugReportingManager.getInstance().getBug();
                if (bug != null) {
                    bug.addTag("Frustrating experience");
                }

                if (message != null) {
                    Bug messageBug = BugReportingManager.getInstance().getBug();
                      if (messageBug != null) {
                        messageBug.addTag(message);
                    }
                }

                Bug durationBug = BugReportingManager.getInstance().getBug();
                if (durationBug != null) {
                    durationBug.setDuration(duration);
                }
            }
        }

        this.showSoltaDexDialog();
    }

    private final void reportExperience(String message, Long duration) {
        resetPendingTasks();
        // A null duration is recorded as 0.
        this.reportSoltaDex(message, duration != null ? duration : 0);
    }

    public static final void onBugsModalCompleted(ProactiveBugsPresenter this$0) {
        this$0.dismissOnMainThread();
    }

    private static final void reportFromExecutor(ProactiveBugsPresenter this$0, String message, Long duration) {
        // The report is marked as seen before any bug work starts.
        this$0.markSeen(this$0.reportedKey);
        this$0.reportExperience(message, duration);
    }

    private final void setBugPluginState(int state) {
        Object plugin = AttachmentRegistry.getPlugin(BugPlugin.class);
        // A registry result that is not a BugPlugin is ignored, leaving the state unchanged.
        BugPlugin bugPlugin = plugin instanceof BugPlugin ? (BugPlugin)plugin : null;
            if (bugPlugin != null) {
            bugPlugin.setState(state);
        }

    }

    private static final void dismissViewAndClose(ProactiveBugsPresenter this$0) {
        ProactiveBugsView attachedView;
        // dismiss runs before close2, and each step re-reads viewRef and skips a missing view.
        if (this$0.viewRef != null) {
            attachedView = (ProactiveBugsView)this$0.viewRef.get();
            if (attachedView != null) {
                attachedView.dismiss();
            }
        }

        if (this$0.viewRef != null) {
            attachedView = (ProactiveBugsView)this$0.viewRef.get();
            if (attachedView != null) {
                attachedView.close2();
            }
        }

    }

    private static final void markTriggered(ProactiveBugsPresenter this$0) {
        this$0.markSeen(this$0.triggersKey);
        long now = System.currentTimeMillis();
        // The recorded time is the wall-clock time in milliseconds at which this task runs on the
        // executor, not the time markTriggeredAsync was called.
        ServiceLocator.getDeviceInfo().setLastTriggerTime(now);
        this$0.setBugPluginState(1);
    }

    private static final void markIgnored(ProactiveBugsPresenter this$0) {
        this$0.markSeen(this$0.ignoredKey);
        this$0.setBugPluginState(0);
    }

    private final void markSeen(String key) {
        DiagnosticsLogger.logInfo(key);
    }

    private final void resetPendingTasks() {
        AttachmentRegistry.resetPendingTasks();
    }

    private final boolean canShowBugsModal() {
        boolean canShow;
        // With the RensaFen flag on, showing also needs a host activity and permission for
        // foreground media projection; otherwise only the SDK enabled check applies.
        if (SdkFacade.getInstance().isRensaFenEnabled()) {
            ViewHost host = (ProactiveBugsView) viewRef.get();
            AppCompatActivity activity;
            if (host != null) {
                activity = (AppCompatActivity) host.getHostFragment();
            } else {
                activity = null;
            }

            if (activity != null && SdkFacade.isEnabled() && PermissionChecker.instance.canUseForegroundMediaProjection(activity)) {
                canShow = true;
            } else {
                canShow = false;
            }
        } else {
            canShow = SdkFacade.isEnabled();
        }

        return canShow;
    }

    private final void dismissOnMainThread() {
        final ProactiveBugsPresenter presenter = this;
        // The view is touched only from the main thread, whichever thread reached this point.
        DbExecutor.runOnMainThread(() -> {
            dismissViewAndClose(presenter);
        });
    }

    public void reportSoltaDexAsync(final String message, final Long duration) {
        ProactiveBugsPresenter presenter = this;
        executor.execute(() -> {
            reportFromExecutor(presenter, message, duration);
        });
    }

    public Integer getDialogTitleResId(String title) {
        // Only the exact title "Force restarts" maps to a title resource; any other title,
        // including null, returns null.
        return Intrinsics.areEqual(title, "Force restarts") ? Integer.valueOf(R.string.ib_frustrating_experience_force_restart_dialog_title) : null;
    }

    public void markTriggeredAsync() {
        ProactiveBugsPresenter presenter = this;
        executor.execute(() -> {
            markTriggered(presenter);
        });
    }

    public void dismissAsync() {
        ProactiveBugsPresenter presenter = this;
        executor.execute(() -> {
            // Marking as ignored runs later on the executor, while close2 below runs at once on
            // the calling thread, so closing the view does not wait for that marking.
            markIgnored(presenter);
        });
        Reference reference = this.viewRef;
            if (reference != null) {
            ProactiveBugsView attachedView = (ProactiveBugsView) reference.get();
            if (attachedView != null) {
                attachedView.close2();
            }
        }

    }
}
