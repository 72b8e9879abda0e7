/*
 * Keeps only a weak reference to an Activity. It hands the Activity back only while the Activity
 * is neither finishing nor destroyed, so callers get null instead of a stale or collected
 * Activity.
 */
package app.activityref;

import android.app.Activity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class ActivityHolder {
    private WeakReference activityRef;

    public ActivityHolder(Activity initialActivity) {
        setActivity(initialActivity);
    }

    private boolean isAlive(Activity activity) {
        if (activity == null) return false;
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    public Activity getActivity() {
        Reference ref = activityRef;
        if (ref == null) return null;
        Activity activity = (Activity) ref.get();
        return isAlive(activity) ? activity : null;
    }

    public void setActivity(Activity activity) {
        // Replacing the reference drops the old one. Passing null stores a reference whose get()
        // is null, so getActivity then returns null.
        this.activityRef = new WeakReference(activity);
    }
}
