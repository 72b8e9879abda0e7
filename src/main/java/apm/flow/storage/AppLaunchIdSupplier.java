/*
 * Wraps an app launch id provider as a Kotlin zero-argument function, so a lazy holder can fetch
 * the id on first use.
 */
package apm.flow.storage;

import com.instabug.library.AppLaunchIdProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AppLaunchIdSupplier extends Lambda<String> implements Function0<String> {
    final AppLaunchIdProvider appLaunchIdProvider;

    AppLaunchIdSupplier(AppLaunchIdProvider provider) {
        // Arity 0 matches the Function0 interface this class implements.
        super(0);
        this.appLaunchIdProvider = provider;
    }

    @Override
    public final String invoke() {
        String appLaunchId = this.appLaunchIdProvider.getAppLaunchId();

        return appLaunchId;
    }
}
