/*
 * Builds the RequestProcessor behind ServiceLocator.getNetworkRequester from the provided
 * screenshot capturer, the ReproScreenshotsManager returned by getInstabugConfig, and the ordered
 * executor. Building it forces that screenshots manager first.
 */
package app.services;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import repro.RequestProcessor;

import screenshot.ProvidedScreenshotCapturer;

final class NetworkRequesterFactory extends Lambda implements Function0 {
    public static final NetworkRequesterFactory INSTANCE = new NetworkRequesterFactory();

    NetworkRequesterFactory() {
        super(0);
    }

    @Override
    public final RequestProcessor invoke() {
        return new RequestProcessor(ProvidedScreenshotCapturer.INSTANCE, ServiceLocator.getInstabugConfig(), ServiceLocator.INSTANCE.getOrderedExecutor());
    }
}
