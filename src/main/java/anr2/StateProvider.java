/*
 * Supplies the delegate's lazy state field: invoke returns the settings provider held by
 * ServiceRegistry, typed as a ReproEventSource.
 */
package anr2;

import app.provider.ServiceRegistry;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import repro.ReproEventSource;

final class StateProvider extends Lambda implements Function0 {
    public static final StateProvider INSTANCE = new StateProvider();

    StateProvider() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final ReproEventSource invoke() {
        return ServiceRegistry.INSTANCE.getSettingsProvider();
    }
}
