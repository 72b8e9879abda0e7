/*
 * Runs feature-flag storage work as tasks named "ff_executor" on the given executor, and only does
 * so while the provider's mode value is non-zero. refresh and clear queue their task and return at
 * once. getFeatures submits its task and blocks until it has a result. When the mode is zero, each
 * task only logs a debug message, and getFeatures then returns null.
 */
package app.featureflags2;

import concurrent.NamedExecutorService;
import app.features.FeatureFlagsProvider;
import app.featureflags.FeatureFlagsSource;
import java.util.List;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import featureflags2.FeatureFlag;
import org.jetbrains.annotations.NotNull;
import util.Logger;

public final class FeatureFlagManager implements FeatureFlagService {

    public static final Companion companion = new Companion(null);

    private final FeatureFlagsSource featureFlagDbManager;
    private final FeatureFlagsProvider configsProvider;
    private final NamedExecutorService executor;

    public FeatureFlagManager(@NotNull FeatureFlagsProvider configsProvider,
                              @NotNull FeatureFlagsSource featuresFlagDBManager,
                              @NotNull NamedExecutorService executor) {
        Intrinsics.checkNotNullParameter(configsProvider, "configsProvider");
        Intrinsics.checkNotNullParameter(featuresFlagDBManager, "featuresFlagDBManager");
        Intrinsics.checkNotNullParameter(executor, "executor");

        this.configsProvider = configsProvider;
        this.featureFlagDbManager = featuresFlagDBManager;
        this.executor = executor;
    }

    @Override
    public void refresh() {
        // The store limit is read inside the task, so the trim uses the limit the provider reports
        // when the task runs, not when refresh is called.
        executor.executeNamed("ff_executor", () -> {
            // The mode is checked each time a task runs, so a mode change reported by the provider
            // applies to tasks already queued.
            if (configsProvider.getMode2() != 0) {
                featureFlagDbManager.trimFeatureFlags(configsProvider.getStoreLimit2());
            } else {
                Logger.debug("Feature flags mode is disabled from BE", null, 1, null);
            }
        });
    }

    @Override
    public void clear() {
        executor.executeNamed("ff_executor", () -> {
            if (configsProvider.getMode2() != 0) {
                featureFlagDbManager.clear();
            } else {
                Logger.debug("Feature flags mode is disabled from BE", null, 1, null);
            }
        });
    }

    @Override
    public List<FeatureFlag> getFeatures(final float type2) {
        try {
            // The calling thread waits in get() until the task finishes. The cast is unchecked,
            // and the result is null whenever the mode is zero.
            return (List<FeatureFlag>) executor.submitNamed("ff_executor", () -> {
                if (configsProvider.getMode2() != 0) {
                    return featureFlagDbManager.getFeatureFlags(type2);
                }

                Logger.debug("Feature flags mode is disabled from BE", null, 1, null);
                return null;
            }).get();
        } catch (Throwable throwable) {
            // sneakyThrow never returns; writing it after throw only lets the compiler see that
            // this branch ends. Any Throwable from submitting or waiting reaches the caller
            // unchanged, checked ones included.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows the given throwable as it is, checked or not.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so no check happens at run time and the same object is thrown.
        // The RuntimeException return type exists only so callers can write throw before the call.
        throw (T) thrown;
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
