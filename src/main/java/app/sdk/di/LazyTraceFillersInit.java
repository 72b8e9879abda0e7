package app.sdk.di;

import app.holder.ExecutorHolder;

import app.serialization.SessionUpdateCallback;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

/**
 * A zero-argument function object that holds no state; LazyTraceFillers shares the single INSTANCE
 * to build its array on first use.
 */
final class LazyTraceFillersInit extends Lambda implements Function0 {
    public static final LazyTraceFillersInit INSTANCE = new LazyTraceFillersInit();

    LazyTraceFillersInit() {
        super(0);
    }

    @Override
    public final SessionUpdateCallback[] invoke() {
        // The update callback comes first, the flow recorder second and the UI traces third; they
        // are fetched only once, at the time of the first call.
        // The UI traces kept for the session go with it.
        SessionUpdateCallback uiTraces = (sessionId, session) -> session.getItems().addAll(ServiceLocator.getMilaTiaCacheHandler().getTraces(sessionId));
        return new SessionUpdateCallback[]{ExecutorHolder.instance.getUpdateCallback(), app.flow.di.ServiceLocator.instance.createRecorder(), uiTraces};
    }
}
