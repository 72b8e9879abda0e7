package repro;

import android.view.View;

import app.gesture.target.GestureTarget;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

import util.Logger;

/**
 * The repro-steps session of this process: its state, the screen and view it follows, and the steps
 * saved for the report; file work and waits run on its executor ("steps-executor").
 */
public final class StepsExecutorImpl implements ReproSession {
    /**
     * Set once by the first getInstance call and never cleared.
     */
    private static StepsExecutorImpl instance;

    private final Executor executor;
    private final List<ReproItem> items = new ArrayList<>();
    private ReproState state = ReproState.IDLE;
    private boolean enabled = true;
    private boolean keyboardOpen;
    private String tag;
    private WeakReference viewRef;
    private WeakReference focusedView;

    private StepsExecutorImpl(Executor executor) {
        this.executor = executor;
    }

    /** One session a process: the first executor given is the one it keeps. */
    public static synchronized StepsExecutorImpl getInstance(Executor executor) {
        if (instance == null) {
            instance = new StepsExecutorImpl(executor);
        }
        return instance;
    }

    @Override
    public synchronized void start() {
        // When disabled, the state stays as it was.
        if (enabled) {
            state = ReproState.RECORDING;
        }
    }

    @Override
    public synchronized void pause() {
        // Only a recording session pauses. Any other state is kept.
        if (state == ReproState.RECORDING) {
            state = ReproState.PAUSED;
        }
    }

    /** The view a step is on and the root it is drawn in; the screen is the root's. */
    @Override
    public synchronized void attachViews(View view, View viewRoot) {
        focusedView = new WeakReference(view);
        viewRef = new WeakReference(viewRoot);
    }

    @Override
    public synchronized ReproState getCurrentReport() {
        return state;
    }

    /** A step whose screenshot is still being written: its file is set once the future ends. */
    @Override
    public void submitUpload(String title, String description, GestureTarget screenshotUri, Future viewFuture) {
        // The step goes in now with no file. The path is filled in later on the same object.
        ReproItem item = add(title, description, null);
        executor.execute(() -> {
            try {
                // Waits on an executor thread until the future ends. On failure the path stays
                // null and the step stays in the list.
                item.setFilePath(String.valueOf(viewFuture.get()));
            } catch (Exception e) {
                Logger.error("Couldn't take the step's screenshot", e, "IBG-Core");
            }
        });
    }

    @Override
    public void saveReport(String title, String description, String slug, String preview) {
        // The slug is used only when there is no description.
        add(title, description != null ? description : slug, preview);
    }

    private synchronized ReproItem add(String title, String summary, String filePath) {
        ReproItem item = new ReproItem();
        item.setTitle(title);
        item.setSummary(summary);
        item.setFilePath(filePath);
        // A step carries the state at the time it is added. It is listed only while recording, but
        // it is returned either way.
        item.setState(state);
        if (state == ReproState.RECORDING) {
            items.add(item);
        }
        return item;
    }

    @Override
    public synchronized ArrayList getPendingItems() {
        // A copy of the list. The steps inside are the same objects the session keeps changing.
        return new ArrayList(items);
    }

    @Override
    public synchronized void dismiss() {
        // Unlike cancel and reset, dismiss keeps the steps.
        state = ReproState.DISMISSED;
    }

    @Override
    public synchronized void cancel() {
        state = ReproState.CANCELLED;
        items.clear();
    }

    @Override
    public synchronized void reset() {
        state = ReproState.IDLE;
        items.clear();
    }

    /** Off, the session stops recording and drops its steps. */
    @Override
    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            // Through reset, the state becomes IDLE and the steps are dropped. A later start()
            // does nothing until the session is enabled again.
            reset();
        }
    }

    /** The screen shown now. */
    @Override
    public synchronized void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public synchronized void setViewRef(WeakReference activity) {
        viewRef = activity;
    }

    @Override
    public synchronized void clearScreenshots() {
        // The steps are copied under the lock so file deletion runs off it. Steps added afterwards
        // keep their files.
        List<ReproItem> taken = new ArrayList<>(items);
        executor.execute(() -> {
            for (ReproItem item : taken) {
                if (item.getFilePath() != null) {
                    // The result of delete is ignored. The path is cleared whether or not the file
                    // went.
                    new File(item.getFilePath()).delete();
                    item.setFilePath(null);
                }
            }
        });
    }

    @Override
    public synchronized void setFocusedView(WeakReference focusedView) {
        this.focusedView = focusedView;
    }

    /** A text field took the focus: the keyboard opens for it. */
    @Override
    public synchronized void onFocusChanged(View oldFocus, View newFocus) {
        // Any non-null new focus counts as open, and focus moving to null counts as closed.
        keyboardOpen = newFocus != null;
    }

    @Override
    public synchronized void setKeyboardOpen(boolean keyboardOpen) {
        this.keyboardOpen = keyboardOpen;
    }
}
