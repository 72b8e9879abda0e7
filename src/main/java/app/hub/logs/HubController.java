/*
 * Lifecycle of the hub: initialize per launch, forward events, cleanse, and shut down.
 */
package app.hub.logs;

import app.events2.CrashDataKey;
import java.util.concurrent.Future;

public interface HubController {
    void cleanse();

    void initialize(String launchId);

    void onEvent(CrashDataKey event);

    Future shutdown();
}
