/*
 * Creates the AnalyticsCollector behind ServiceLocator.getSessionCache with no arguments. The lazy
 * runs invoke once, so every getSessionCache call shares that collector.
 */
package app.services;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.analytics.AnalyticsCollector;

final class SessionCacheFactory extends Lambda implements Function0 {
    public static final SessionCacheFactory INSTANCE = new SessionCacheFactory();

    SessionCacheFactory() {
        super(0);
    }

    @Override
    public final AnalyticsCollector invoke() {
        return new AnalyticsCollector();
    }
}
