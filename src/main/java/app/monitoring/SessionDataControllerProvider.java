/*
 * Hands out one FeatureDataController fixed at construction. The constructor rejects null, and
 * getSessionDataController returns that same instance on each call, so callers share its state.
 */
package app.monitoring;

import sessiondata.FeatureDataController;
import sessiondata.SessionDataControllerHolder;

import kotlin.jvm.internal.Intrinsics;

public final class SessionDataControllerProvider implements SessionDataControllerHolder {
    private final FeatureDataController sessionDataController;

    public SessionDataControllerProvider(FeatureDataController sessionDataController) {
        Intrinsics.checkNotNullParameter(sessionDataController, "sessionDataController");
        this.sessionDataController = sessionDataController;
    }

    @Override
    public FeatureDataController getSessionDataController() {
        return this.sessionDataController;
    }
}
