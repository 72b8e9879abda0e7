/*
 * Holds process-wide access points for ANR-related services. Two stores are created lazily on
 * first access and then reused. Settings and the reporter are forwarded from ServiceRegistry on
 * each call, and createTracker builds a new collector every time it is called.
 */
package app.di3;

import app.anr.AnrSettings;
import app.provider.ServiceRegistry;
import app.report.core.DetectionListener;
import app.report.core.ExitInfoProviderImpl;
import anr.early.EarlyAnrCollector;
import anr.early.EarlyAnrHandler;
import app.config.SdkSettings;
import kotlin.Lazy;
import kotlin.LazyKt;
import app.anr.ReproStateStore;

public final class ServiceProvider {
    public static final ServiceProvider INSTANCE = new ServiceProvider();
    /**
     * kotlin's lazy with only an initializer uses synchronized mode, so concurrent first calls
     * still create a single instance.
     */
    private static final Lazy store$delegate = LazyKt.lazy(CoreServiceFactory.INSTANCE);
    private static final Lazy configService$delegate = LazyKt.lazy(ConfigServiceFactory.INSTANCE);

    private ServiceProvider() {
    }

    public final ReproStateStore getStore() {
            return (ReproStateStore) store$delegate.getValue();
        }

    public static final AnrSettings getConfigService() {
            return (AnrSettings) configService$delegate.getValue();
        }

    public static final DetectionListener getSettings() {
            return ServiceRegistry.INSTANCE.getNetworkProvider();
        }

    public static final AnrSettings getServiceFacade() {
        return getConfigService();
    }

    public static final SdkSettings getReporter() {
            return ServiceRegistry.INSTANCE.getSdkSettings();
        }

    public final EarlyAnrHandler createTracker() {
        // Each call returns a new collector that shares the lazily created settings store.
        return new EarlyAnrCollector(getConfigService(), new ExitInfoProviderImpl());
    }
}
