/*
 * Builds the DefaultGestureFinder behind ServiceLocator.getSessionProvider. It is given
 * ActiveSessionGetter rather than a ViewTransformer, so each invoke of that getter reads
 * ServiceLocator's activeSession field at that moment.
 */
package app.services;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.gesture.target.DefaultGestureFinder;

final class SessionProviderFactory extends Lambda implements Function0 {
    public static final SessionProviderFactory INSTANCE = new SessionProviderFactory();

    SessionProviderFactory() {
        super(0);
    }

    @Override
    public final DefaultGestureFinder invoke() {
        return new DefaultGestureFinder(ActiveSessionGetter.INSTANCE);
    }
}
