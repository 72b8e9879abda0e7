/*
 * Builds the ReproScreenshotsManager behind ServiceLocator.getInstabugConfig from the ordered
 * executor, getters for the application Context and the attachment directory, and
 * RunningSessionId.PROVIDER. The manager gets getters, not the resolved values.
 */
package app.services;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import repro.ReproScreenshotsManager;

final class RequestQueueFactory extends Lambda implements Function0 {
    public static final RequestQueueFactory INSTANCE = new RequestQueueFactory();

    RequestQueueFactory() {
        super(0);
    }

    @Override
    public final ReproScreenshotsManager invoke() {
        return new ReproScreenshotsManager(ServiceLocator.INSTANCE.getOrderedExecutor(), AppContextGetter.INSTANCE, AttachmentDirLookup.INSTANCE, com.instabug.library.RunningSessionId.PROVIDER);
    }

}
