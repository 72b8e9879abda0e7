/*
 * Supplier that creates a new ReproModeSettingsImpl on each call; ServiceProvider's lazy holder
 * calls it once for getAnalyticsHandler.
 */
package providers;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.renlatro.ReproModeSettingsImpl;

final class ReportingComponentFactory extends Lambda<ReproModeSettingsImpl> implements Function0<ReproModeSettingsImpl> {

    public static final ReportingComponentFactory INSTANCE = new ReportingComponentFactory();

    ReportingComponentFactory() {
        super(0);
    }

    @Override
    public final ReproModeSettingsImpl invoke() {
        return new ReproModeSettingsImpl();
    }
}
