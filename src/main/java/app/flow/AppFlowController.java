/*
 * Turns app lifecycle callbacks into starting and stopping app-flow tracking, and does the work as
 * tasks on an ExecutorService fetched from a provider. onAppStarted and onAppFlowResumed read
 * configuration.isEnabled(). When it is enabled, startSession registers the session observer, an
 * app-state listener and an APM data handler. When it is disabled, onAppStarted runs endAppFlow,
 * which unregisters them and runs the disabled use case. The fields stateListener and apmSession
 * record what is registered, so a later start skips re-creating them and endSession knows what to
 * remove. refresh instead blocks on the executor and only reattaches the APM handler.
 */
package app.flow;

import kotlin.jvm.internal.Intrinsics;

import app.session2.DataHandler;
import app.session2.Refreshable;
import app.session2.SessionDataCollector;
import config.AppFlowConfiguration;
import app.state.AppStateBus;
import app.state.AppStateListener;
import app.sdk.di.Provider;
import app.executor.ExecutorErrorReporter;
import app.session3.SessionListener;
import app.session3.SessionListeners;
import app.flow2.ChildScreens;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

import kotlin.Unit;
import kotlin.ResultKt;
import inline.KotlinResult;
import kotlin.Result;

public final class AppFlowController implements AppFlowCallbacks, Refreshable {
    private final Provider startAppFlowUseCaseProvider;
    private final Provider endAppFlowUseCaseProvider;
    private final Provider setFlowAttributeUseCaseProvider;
    private final Provider appFlowDisabledUseCaseProvider;
    private final Provider appFlowAppLaunchUseCaseProvider;
    private final AppFlowConfiguration configuration;
    private final SessionListener sessionObserver;
    private final Provider appStateListenerProvider;
    private final AppStateBus appStateEventDispatcher;
    private final Provider apmSessionReadinessHandlerProvider;
    private final SessionDataCollector apmSessionLazyDataProvider;
    private final Provider executorProvider;

    /**
     * The APM handler currently added to apmSessionLazyDataProvider, or null when there is none. A
     * null provider result leaves it null, so the next ensureApmSession call asks the provider
     * again.
     */
    private DataHandler apmSession;
    /**
     * The app-state listener currently on appStateEventDispatcher. While it is non-null,
     * startSession skips creating a listener and skips ensureApmSession; endSession resets it to
     * null.
     */
    private AppStateListener stateListener;

    /**
     * Every argument goes through the Kotlin null check, so a null one throws at construction. The
     * providers are stored here, not invoked.
     */
    public AppFlowController(
            Provider startAppFlowUseCaseProvider, Provider endAppFlowUseCaseProvider,
            Provider setFlowAttributeUseCaseProvider, Provider appFlowDisabledUseCaseProvider,
            Provider appFlowAppLaunchUseCaseProvider, AppFlowConfiguration appFlowConfigurationProvider,
            SessionListener sessionObserver, Provider appFlowAppStateEventListenerProvider,
            AppStateBus appStateEventDispatcher,
            Provider appFlowApmSessionReadinessHandlerProvider,
            SessionDataCollector apmSessionLazyDataProvider, Provider executorProvider) {
        Intrinsics.checkNotNullParameter(startAppFlowUseCaseProvider, "startAppFlowUseCaseProvider");
        Intrinsics.checkNotNullParameter(endAppFlowUseCaseProvider, "endAppFlowUseCaseProvider");
        Intrinsics.checkNotNullParameter(setFlowAttributeUseCaseProvider, "setFlowAttributeUseCaseProvider");
        Intrinsics.checkNotNullParameter(appFlowDisabledUseCaseProvider, "appFlowDisabledUseCaseProvider");
        Intrinsics.checkNotNullParameter(appFlowAppLaunchUseCaseProvider, "appFlowAppLaunchUseCaseProvider");
        Intrinsics.checkNotNullParameter(appFlowConfigurationProvider, "appFlowConfigurationProvider");
        Intrinsics.checkNotNullParameter(sessionObserver, "sessionObserver");
        Intrinsics.checkNotNullParameter(appFlowAppStateEventListenerProvider, "appFlowAppStateEventListenerProvider");
        Intrinsics.checkNotNullParameter(appStateEventDispatcher, "appStateEventDispatcher");
        Intrinsics.checkNotNullParameter(appFlowApmSessionReadinessHandlerProvider, "appFlowApmSessionReadinessHandlerProvider");
        Intrinsics.checkNotNullParameter(apmSessionLazyDataProvider, "apmSessionLazyDataProvider");
        Intrinsics.checkNotNullParameter(executorProvider, "executorProvider");
        this.startAppFlowUseCaseProvider = startAppFlowUseCaseProvider;
        this.endAppFlowUseCaseProvider = endAppFlowUseCaseProvider;
        this.setFlowAttributeUseCaseProvider = setFlowAttributeUseCaseProvider;
        this.appFlowDisabledUseCaseProvider = appFlowDisabledUseCaseProvider;
        this.appFlowAppLaunchUseCaseProvider = appFlowAppLaunchUseCaseProvider;
        this.configuration = appFlowConfigurationProvider;
        this.sessionObserver = sessionObserver;
        this.appStateListenerProvider = appFlowAppStateEventListenerProvider;
        this.appStateEventDispatcher = appStateEventDispatcher;
        this.apmSessionReadinessHandlerProvider = appFlowApmSessionReadinessHandlerProvider;
        this.apmSessionLazyDataProvider = apmSessionLazyDataProvider;
        this.executorProvider = executorProvider;
    }

    /**
     * On the executor: start the session when enabled, otherwise tear everything down and run the
     * disabled use case.
     */
    @Override
    public void onAppStarted() {
        getExecutor().execute(() -> onAppStateChanged(this));
    }

    @Override
    public void onAppLaunched() {
        // The launch use case runs whatever the configuration says; there is no isEnabled check on
        // this path.
        getExecutor().execute(() -> runAppLaunchUseCase(this));
    }

    @Override
    public void onAppFlowResumed() {
        // Unlike onAppStarted, this path only starts; when disabled it leaves any existing
        // registrations in place.
        getExecutor().execute(() -> startAppFlowIfEnabled(this));
    }

    // Runs on the executor and waits for it; failures are only reported.
    @Override
    public void refresh() {
        ExecutorService service = getExecutor();
        Object outcome;
        try {
            Result.Companion companion = Result.Companion;
            // get() blocks the calling thread until the task ends. An exception from the task
            // arrives wrapped in an ExecutionException, and that, an interruption or a rejected
            // submission all land in the catch below.
            outcome = KotlinResult.b(service.submit(new Callable() {
                @Override
                public final Object call() {
                    // Only the APM handler is ensured here, not the listeners, and a disabled
                    // configuration releases nothing.
                    if (AppFlowController.getConfiguration(AppFlowController.this).isEnabled()) {
                        AppFlowController.initApmSessionTask(AppFlowController.this);
                    }
                    return Unit.INSTANCE;
                }
            }).get());
        } catch (Throwable error) {
            Result.Companion companion = Result.Companion;
            outcome = KotlinResult.b(ResultKt.createFailure(error));
        }
        // A failure is reported rather than rethrown, so refresh returns normally whether or not
        // the task succeeded.
        Throwable error = KotlinResult.d(outcome);
        if (error != null) {
            ExecutorErrorReporter.reportError(error);
        }
        KotlinResult.box(outcome);
    }

    /**
     * Registrations are removed before the disabled use case runs; a null use case from the
     * provider is skipped.
     */
    private final void endAppFlow() {
        endSession();
        ChildScreens useCase = (ChildScreens) appFlowDisabledUseCaseProvider.invoke();
        if (useCase != null) {
            useCase.invoke(Unit.INSTANCE);
        }
    }

    /**
     * The provider is invoked on every call and its result is cast, with no null check.
     */
    private final ExecutorService getExecutor() {
        return (ExecutorService) this.executorProvider.invoke();
    }

    /**
     * Does nothing while a handler is held. The handler is added to the data collector only when
     * the provider returns non-null.
     */
    private final void ensureApmSession() {
        if (this.apmSession == null) {
            DataHandler handler = (DataHandler) this.apmSessionReadinessHandlerProvider.invoke();
            if (handler != null) {
                this.apmSessionLazyDataProvider.addHandler(handler);
            }
            this.apmSession = handler;
        }
    }

    private final void startSession() {
        // The observer is added on every call, ahead of the stateListener guard, so repeated
        // starts call addListener again.
        SessionListeners.addListener(this.sessionObserver);
        if (this.stateListener == null) {
            AppStateListener listener = (AppStateListener) this.appStateListenerProvider.invoke();
            this.stateListener = listener;
            if (listener != null) {
                this.appStateEventDispatcher.addListenerSafely(listener);
            }
            ensureApmSession();
        }
    }

    /**
     * Works when nothing is registered: each null field is skipped, and both stateListener and
     * apmSession end up null so a later start rebuilds them.
     */
    private final void endSession() {
        SessionListeners.removeListener(this.sessionObserver);
        AppStateListener appStateListener = this.stateListener;
        if (appStateListener != null) {
            this.appStateEventDispatcher.removeListenerSafely(appStateListener);
        }

        this.stateListener = null;
        releaseApmSession();
    }

    private final void releaseApmSession() {
        DataHandler apm = this.apmSession;
        if (apm != null) {
            this.apmSessionLazyDataProvider.removeHandler(apm);
        }
        this.apmSession = null;
    }

    /**
     * These static accessors let the anonymous Callable in refresh reach private state.
     */
    public static final AppFlowConfiguration getConfiguration(AppFlowController controller) {
        return controller.configuration;
    }

    public static final void initApmSessionTask(AppFlowController controller) {
        controller.ensureApmSession();
    }

    private static final void runAppLaunchUseCase(AppFlowController controller) {
        Intrinsics.checkNotNullParameter(controller, "this$0");
        ChildScreens useCase = (ChildScreens) controller.appFlowAppLaunchUseCaseProvider.invoke();
        if (useCase != null) {
            useCase.invoke(Unit.INSTANCE);
        }
    }

    /**
     * Body of the onAppStarted task; the configuration is read when the task runs, not when it was
     * queued.
     */
    private static final void onAppStateChanged(AppFlowController controller) {
        Intrinsics.checkNotNullParameter(controller, "this$0");
        if (controller.configuration.isEnabled()) {
            controller.startSession();
        } else {
            controller.endAppFlow();
        }
    }

    /**
     * Body of the onAppFlowResumed task; it is the enabled half of onAppStateChanged, with no
     * teardown branch.
     */
    private static final void startAppFlowIfEnabled(AppFlowController controller) {
        Intrinsics.checkNotNullParameter(controller, "this$0");
        if (controller.configuration.isEnabled()) {
            controller.startSession();
        }
    }
}
