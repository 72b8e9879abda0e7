/*
 * Supplies the lazy initializer used by ComponentFactory. It is a no-argument Kotlin function that
 * builds a PreferencesW3cConfigProvider over the preferences returned by PreferenceDelegates.
 */
package app.components;

import prefs.PreferenceDelegates;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import network.tracing.PreferencesW3cConfigProvider;

final class ComponentInitializer extends Lambda implements Function0 {
    public static final ComponentInitializer INSTANCE = new ComponentInitializer();

    ComponentInitializer() {
        // Arity 0 matches Function0.
        super(0);
    }

    @Override
    public final PreferencesW3cConfigProvider invoke() {
        return new PreferencesW3cConfigProvider(PreferenceDelegates.getPreferences());
    }
}
