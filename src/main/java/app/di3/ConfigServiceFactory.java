/*
 * Zero-argument factory passed to a Kotlin lazy delegate. Each invoke builds a new
 * AnrSettingsStore, so the single cached instance comes from the lazy holder.
 */
package app.di3;

import app.anr.AnrSettingsStore;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ConfigServiceFactory extends Lambda implements Function0 {
    public static final ConfigServiceFactory INSTANCE = new ConfigServiceFactory();

    ConfigServiceFactory() {
        super(0);
    }

    @Override
    public final AnrSettingsStore invoke() {
        return new AnrSettingsStore();
    }
}
