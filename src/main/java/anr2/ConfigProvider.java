/*
 * Supplies the delegate's lazy config field: a zero-argument function whose invoke returns the
 * config service from ServiceProvider.
 */
package anr2;

import app.anr.AnrSettings;
import app.di3.ServiceProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ConfigProvider extends Lambda implements Function0 {
    public static final ConfigProvider INSTANCE = new ConfigProvider();

    ConfigProvider() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final AnrSettings invoke() {
        return ServiceProvider.getConfigService();
    }
}
