/*
 * Keeps a diagnostics availability flag in a preference-backed property and combines it with two
 * other checks to decide whether diagnostics are enabled. Reads and writes both pass properties[0]
 * to the PreferenceProperty as the property handle.
 */
package diagnostics2;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import prefkeys.DiagnosticsPreferenceKeys;
import prefs.PreferenceProperty;
import prefs.PreferencePropertyFactory;
import reflectmodel.PropertyHandle;
import reporting.ReportingUtils;

public final class DiagnosticsSettings implements DiagnosticsSettingsApi {
    /**
     * Single handle for isDiagnosticsAvailable; getValue and setValue both use index 0, so the
     * array must keep that entry first.
     */
    final static PropertyHandle[] properties = {
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(DiagnosticsSettings.class, "isDiagnosticsAvailable", "isDiagnosticsAvailable()Z", 0))
    };
    /**
     * The preference spec comes from DiagnosticsPreferenceKeys.AVAILABILITY, so the flag survives
     * across instances sharing that key.
     */
    private final PreferenceProperty settings = PreferencePropertyFactory.create(DiagnosticsPreferenceKeys.AVAILABILITY.getSpec());

    public boolean isDiagnosticsAvailable() {
        return (Boolean) (settings.getValue(this, properties[0]));
    }

    @Override
    public void setDiagnosticsAvailable(boolean enabled) {
        settings.setValue(this, properties[0], enabled);
    }

    @Override
    public boolean isDiagnosticsEnabled() {
        // All three must hold; because && short-circuits, the preference is read only once the SDK
        // is started and crash reporting is on.
        return com.instabug.library.SdkAppContext.isStarted() && ReportingUtils.isCrashReportingEnabled() && isDiagnosticsAvailable();
    }
}
