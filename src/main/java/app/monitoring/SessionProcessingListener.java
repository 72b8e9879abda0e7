/*
 * Callback contract for session processing: delivered data with a code, errors, the
 * disabled-feature snapshot and status changes.
 */
package app.monitoring;

import report.JsonConvertible;

import app.events3.Listener;

public interface SessionProcessingListener extends Listener {
    void onDataReady(JsonConvertible data, int code);

    void onError(Throwable error);

    void onFeaturesLoaded(DisabledFeatureCodes disabledFeatureCodes);

    void onStatusChanged(int status);
}
