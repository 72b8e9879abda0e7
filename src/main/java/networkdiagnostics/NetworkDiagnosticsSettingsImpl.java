/*
 * Keeps the network diagnostics on/off switch as a boolean preference under the
 * "network_diagnostics_callback" key, with TRUE given as its default value. The switch is reached
 * through a Kotlin property delegate. Both accessors pass the same property reference from
 * delegatedProperties to that delegate.
 */
package networkdiagnostics;




import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;
import prefs.PreferenceDelegates;

public final class NetworkDiagnosticsSettingsImpl implements NetworkDiagnosticsSettings {
    /**
     * This is the reflection metadata the delegate receives. Index 0 is the only entry, and both
     * the getter and the setter pass it.
     */
    static final KProperty[] delegatedProperties = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(NetworkDiagnosticsSettingsImpl.class, "networkDiagnosticsEnabled", "getNetworkDiagnosticsEnabled()Z", 0))};
    private final ReadWriteProperty enabledDelegate = PreferenceDelegates.booleanPreference("network_diagnostics_callback", Boolean.TRUE);

    @Override // networkdiagnostics.NetworkDiagnosticsSettings
    public void setEnabled(boolean value) {
        this.enabledDelegate.setValue(this, delegatedProperties[0], value);
    }

    @Override // networkdiagnostics.NetworkDiagnosticsSettings
    public boolean isEnabled() {
        return (Boolean) this.enabledDelegate.getValue(this, delegatedProperties[0]);
    }
}
