/*
 * Builds the WatcherRegistryImpl behind ServiceLocator.getDhExecutor on the ordered executor,
 * named dh-controller-exec. Its ControllerCleanser wraps the hub controller, so the first call
 * also builds getNetworkLibrary's DefaultHubController.
 */
package app.services;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.hub.logs.ControllerCleanser;

import app.logging.WatcherRegistryImpl;

final class DhExecutorFactory extends Lambda implements Function0 {
    public static final DhExecutorFactory INSTANCE = new DhExecutorFactory();

    DhExecutorFactory() {
        super(0);
    }

    @Override
    public final WatcherRegistryImpl invoke() {
        return new WatcherRegistryImpl(ServiceLocator.INSTANCE.getOrderedExecutor(), new ControllerCleanser(ServiceLocator.getNetworkLibrary()), "dh-controller-exec");
    }

}
