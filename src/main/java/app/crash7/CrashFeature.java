/*
 * Describes the crash feature under the name "crash". Its enabled check is a shared lambda that
 * asks the session handler whether crash reporting is ready.
 */
package app.crash7;

import cache.keys.CrashEvent.FeatureSpec;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import providers.ServiceProvider;

public final class CrashFeature implements FeatureSpec {
    private final Function0 enabledCheck = CrashFeature.CrashEnabledCheck.INSTANCE;
    private final String featureName = "crash";

    static final class CrashEnabledCheck extends Lambda implements Function0 {
        public static final CrashFeature.CrashEnabledCheck INSTANCE = new CrashFeature.CrashEnabledCheck();

        CrashEnabledCheck() {
            super(0);
        }

        @Override
        public final Boolean invoke() {
            // The session handler is queried on every invoke, so the answer follows current state
            // rather than a cached value.
            return ServiceProvider.getSessionHandler().isCrashReportingReady();
        }
    }

    @Override
    public Function0 getEnabledCheck() {
        return enabledCheck;
    }

    @Override
    public String getFeatureName() {
        return featureName;
    }
}
