/*
 * Zero-argument function used as a lazy initializer. invoke fetches the WebView executor from
 * ServiceLocator, and ListenerHub's lazy executor calls it once, on first access.
 */
package app.listeners2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.sdk.di.ServiceLocator;

import java.util.concurrent.Executor;

final class ExecutorProvider extends Lambda implements Function0 {
    public static final ExecutorProvider INSTANCE = new ExecutorProvider();

    ExecutorProvider() {
        super(0);
    }

    @Override
    public final Executor invoke() {
        return ServiceLocator.getWebViewExecutor();
    }
}
