/*
 * Reports progress into a shared CacheModel. setProgress stores the value, clamped to the model's
 * max unless that max is -1, and setLoading(true) sets the model's flag.
 */
package app.session7;

import kotlin.jvm.internal.Intrinsics;

import app.model.CacheModel;

import reporting.callbacks.ProgressListener;

public final class PowerLimitCallback implements ProgressListener {

    private final CacheModel model;

    public PowerLimitCallback(CacheModel model) {
        Intrinsics.checkNotNullParameter(model, "model");
        this.model = model;
    }

    @Override // reporting.callbacks.ProgressListener
    public void setProgress(int progress) {
        // With max 100, a progress of 150 stores 100; with max -1, 150 is stored unchanged.
        this.model.setValue(this.model.getMaxValue() != -1 ? Math.min(progress, this.model.getMaxValue()) : progress);
    }

    @Override // reporting.callbacks.ProgressListener
    public void setLoading(boolean z) {
        // False is ignored, so the flag is never cleared here.
        if (z) {
            this.model.setFlag(Boolean.TRUE);
        }
    }
}
