/*
 * Wraps a ReproSession so every listener call runs as a task on the single named queue
 * "repro-steps". This keeps all changes to the session's state on that queue, one after another.
 * Writes are posted and return at once. The two reads submit a task and block the caller until the
 * earlier posted calls and the read itself have run. onScreenShown bundles its session calls into
 * one task, so no other call can run between them.
 */
package repro;

import android.app.Activity;
import android.view.View;

import app.gesture.target.GestureTarget;

import concurrent.NamedExecutorService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.Future;

/**
 * The repro-steps session as the SDK reaches it (the request dispatcher): every call goes to the
 * session on one queue of the ordered executor, in the order it was made; a shown screen becomes
 * the session's screen and step.
 */
public final class RequestWorker implements ReproSessionListener {
    private static final String QUEUE = "repro-steps";

    private final ReproSession session;
    private final NamedExecutorService executor;

    public RequestWorker(ReproSession session, NamedExecutorService executor) {
        this.session = session;
        this.executor = executor;
    }

    private void post(Runnable call) {
        executor.executeNamed(QUEUE, call);
    }

    /**
     * Blocks the calling thread until the task has run; any failure or interruption is rethrown as
     * an IllegalStateException wrapping the cause.
     */
    private Object get(java.util.concurrent.Callable call) {
        try {
            return executor.submitNamed(QUEUE, call).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void update(Object configuration) {
        // The feature flag is read when the task runs, not when update is called; the
        // configuration argument is not passed on.
        post(() -> session.setEnabled(RequestHandlerList.reproStepsOn()));
    }

    @Override
    public void onScreenShown(Activity activity, String screen, long shownAt) {
        // Only a weak reference goes into the queued task, so a pending task does not keep the
        // activity reachable.
        WeakReference ref = new WeakReference(activity);
        post(() -> {
            // The order matters: the flag, view reference and tag are set before start, and the
            // step is saved last with shownAt as its slug text (12345 becomes "12345").
            session.setEnabled(RequestHandlerList.reproStepsOn());
            session.setViewRef(ref);
            session.setTag(screen);
            session.start();
            session.saveReport(screen, null, String.valueOf(shownAt), null);
        });
    }

    @Override
    public void start() {
        post(session::start);
    }

    @Override
    public void pause() {
        post(session::pause);
    }

    @Override
    public void attachViews(View view, View viewRoot) {
        post(() -> session.attachViews(view, viewRoot));
    }

    @Override
    public ReproState getCurrentReport() {
        // Runs on the queue, so the state returned reflects every call posted before it.
        return (ReproState) get(session::getCurrentReport);
    }

    @Override
    public void submitUpload(String title, String description, GestureTarget screenshotUri, Future viewFuture) {
        post(() -> session.submitUpload(title, description, screenshotUri, viewFuture));
    }

    @Override
    public void saveReport(String title, String description, String slug, String preview) {
        post(() -> session.saveReport(title, description, slug, preview));
    }

    @Override
    public ArrayList getPendingItems() {
        // Returns the session's pending items as they stand after the earlier posted calls have
        // run.
        return (ArrayList) get(session::getPendingItems);
    }

    @Override
    public void dismiss() {
        post(session::dismiss);
    }

    @Override
    public void cancel() {
        post(session::cancel);
    }

    @Override
    public void reset() {
        post(session::reset);
    }

    @Override
    public void setEnabled(boolean enabled) {
        post(() -> session.setEnabled(enabled));
    }

    @Override
    public void setTag(String tag) {
        post(() -> session.setTag(tag));
    }

    @Override
    public void setViewRef(WeakReference activity) {
        post(() -> session.setViewRef(activity));
    }

    @Override
    public void clearScreenshots() {
        post(session::clearScreenshots);
    }

    @Override
    public void setFocusedView(WeakReference focusedView) {
        post(() -> session.setFocusedView(focusedView));
    }

    @Override
    public void onFocusChanged(View oldFocus, View newFocus) {
        post(() -> session.onFocusChanged(oldFocus, newFocus));
    }

    @Override
    public void setKeyboardOpen(boolean keyboardOpen) {
        post(() -> session.setKeyboardOpen(keyboardOpen));
    }
}
