/*
 * Zero-argument function object that returns ServiceLocator's current activeSession
 * ViewTransformer at each invoke. SessionProviderFactory hands the shared INSTANCE to
 * DefaultGestureFinder.
 */
package app.services;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.gesture.target.ViewTransformer;

final class ActiveSessionGetter extends Lambda implements Function0 {
    public static final ActiveSessionGetter INSTANCE = new ActiveSessionGetter();

    ActiveSessionGetter() {
        super(0);
    }

    @Override
    public final ViewTransformer invoke() {
        return ServiceLocator.getActiveSession();
    }

}
