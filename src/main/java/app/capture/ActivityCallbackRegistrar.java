/*
 * Contract for attaching and detaching a callback on one activity.
 */
package app.capture;

import android.app.Activity;

public interface ActivityCallbackRegistrar {

    void register(Activity activity);

    void unregister(Activity activity);
}
