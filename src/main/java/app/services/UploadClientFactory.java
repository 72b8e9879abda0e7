/*
 * Builds the NetworkLogsFeature behind ServiceLocator.getUploadClient on the ordered executor. Its
 * batcher comes from NetworkLogsFeature.Companion and is fed a new PerformanceScaler over a new
 * PolicyCache. CrashUploaderFactory makes its own scaler the same way, so the two stores never
 * share one.
 */
package app.services;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import concurrent.NamedExecutorService;

import app.hub.logs.NetworkLogsFeature;

final class UploadClientFactory extends Lambda implements Function0 {

    public static final UploadClientFactory INSTANCE = new UploadClientFactory();

    UploadClientFactory() {
        super(0);
    }

    @Override
    public final NetworkLogsFeature invoke() {
        NamedExecutorService executor = ServiceLocator.INSTANCE.getOrderedExecutor();
        NetworkLogsFeature networkLogsFeature = new NetworkLogsFeature(executor, NetworkLogsFeature.Companion.createBatcher(ServiceLocator.createSessionSource()));
        return networkLogsFeature;
    }

}
