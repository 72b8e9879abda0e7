/*
 * Builds the DefaultHubController behind ServiceLocator.getNetworkLibrary from the ordered
 * executor, a HubDirectoryFactory and getUploaders. The HubDirectoryFactory gets the Context and
 * attachment-directory function references. The uploader list holds the crash reporter and then
 * the upload client, so both stores get built.
 */
package app.services;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.hub.logs.DefaultHubController;
import app.hub.logs.HubDirectory;

final class NetworkClientFactory extends Lambda implements Function0 {

    public static final NetworkClientFactory INSTANCE = new NetworkClientFactory();

    NetworkClientFactory() {
        super(0);
    }

    @Override
    public final DefaultHubController invoke() {
        DefaultHubController controller = new DefaultHubController(ServiceLocator.INSTANCE.getOrderedExecutor(), new HubDirectory.HubDirectoryFactory(ContextGetter.INSTANCE, AttachmentDirResolver.INSTANCE), ServiceLocator.INSTANCE.getUploaders());
        return controller;
    }

}
