/*
 * Activity lifecycle listener whose nested class gives empty bodies for the started, save-state,
 * stopped and destroyed callbacks.
 */
package app.lifecycle3;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public interface ActivityCallbacks extends Application.ActivityLifecycleCallbacks {

    /**
     * Each static takes the implementing instance as its first argument, so implementers can
     * delegate to it and do nothing.
     */
    abstract class ActivityCallbacksDefaults {
        public static void onActivityStarted(ActivityCallbacks callbacks, Activity activity) {
        }

        public static void onActivitySaveInstanceState(ActivityCallbacks callbacks, Activity activity, Bundle bundle) {
        }

        public static void onActivityStopped(ActivityCallbacks callbacks, Activity activity) {
        }

        public static void onActivityDestroyed(ActivityCallbacks callbacks, Activity activity) {
        }
    }
}
