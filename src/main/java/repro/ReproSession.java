/*
 * Declares what a repro session offers beyond ReproLifecycle: start and pause, view attachment,
 * current state, uploading or saving a report, pending items, ending the session, and toggles for
 * enabling, tagging and clearing screenshots.
 */
package repro;

import app.gesture.target.GestureTarget;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.Future;

public interface ReproSession extends ReproLifecycle {

    void start();
    void pause();

    void attachViews(View view, View viewRoot);

    ReproState getCurrentReport();

    void submitUpload(String title, String description, GestureTarget screenshotUri, Future viewFuture);

    void saveReport(String title, String description, String slug, String preview);

    ArrayList getPendingItems();

    void dismiss();
    void cancel();
    void reset();

    void setEnabled(boolean enabled);

    void setTag(String tag);

    /**
     * A WeakReference lets the referenced object be garbage-collected while the session still
     * holds it.
     */
    void setViewRef(WeakReference activity);
    void clearScreenshots();
}
