/*
 * Component callbacks listener with empty static bodies for configuration changes and low memory,
 * so implementers can delegate to them.
 */
package app.lifecycle3;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

public interface ComponentCallbacksListener extends ComponentCallbacks2 {

    abstract class ComponentCallbacksDefaults {
        public static void onConfigurationChanged(ComponentCallbacksListener componentCallbacksListener, Configuration configuration) {
        }

        public static void onLowMemory(ComponentCallbacksListener componentCallbacksListener) {
        }
    }
}
