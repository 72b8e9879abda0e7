/*
 * Builds the BgAnrEnabledChecker for ServiceLocator's lazy holder. It wires in the crash and ANR
 * configuration providers that the locator returns at the moment of first access.
 */
package anr;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class EnabledCheckerFactory extends Lambda implements Function0 {
    public static final EnabledCheckerFactory INSTANCE = new EnabledCheckerFactory();

    EnabledCheckerFactory() {
        super(0);
    }

    @Override
    public final BgAnrEnabledChecker invoke() {
        ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
        return new BgAnrEnabledChecker(serviceLocator.getCrashesConfigurationsProvider(), serviceLocator.getAnrConfigurationsProvider());
    }
}
