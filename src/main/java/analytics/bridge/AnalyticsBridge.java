/*
 * Forwards each listener event, with its name and bundle unchanged, to the connector's logEvent,
 * always under the fixed "clx" first argument.
 */
package analytics.bridge;

import android.os.Bundle;

import app.analytics2.AnalyticsConnector;

public class AnalyticsBridge implements AnalyticsListener {
    private final AnalyticsConnector analytics;

    public AnalyticsBridge(AnalyticsConnector analytics) {
        this.analytics = analytics;
    }

    @Override
    public void onEvent(String e, Bundle b) {
        analytics.logEvent("clx", e, b);
    }
}
