/*
 * Implements NorlaVoDependencies by taking most services from ServiceLocator once, at
 * construction, and returning those same references from its getters. The SessionProcessor and the
 * NorlaVoSyncJob are new to each container. The directory provider, limits controller, ordered
 * executor, metadata store, config source and listener registry are the shared lazy instances.
 * getSyncManager and getSessionWriter instead ask the locator on each call, and
 * getReproSynchronizer builds a new adapter every time. ServiceLocator.getSessionRegistry creates
 * one container per call, and UserStoreFactory uses it to build the cached NorlaVoHandler.
 */
package app.di;

import android.app.Activity;

import app.lifecycle.DefaultSettings;
import attachments.AttachmentRegistry;

import app.monitoring.NorlaVoView;


import concurrent.NamedExecutorService;

import repro.ReproEventSource;

import norlavo.SessionDirectoryProvider;
import norlavo.SessionMetadataStore;
import norlavo.SessionProcessor;
import norlavo.NorlaVoDependencies;
import norlavo.NorlaVoSyncJob;
import norlavo.SessionSyncTrigger;
import norlavo.StateListener;
import norlavo.config.NorlaVoConfigSource;

/**
 * Supplies the session replay dependencies taken from the service locator.
 */
public final class ServiceContainer implements NorlaVoDependencies {

    private final NorlaVoSyncJob config;
    private final SessionProcessor state;
    private final SessionDirectoryProvider directoryProvider;
    private final norlavo.SessionDataStore timeProvider;
    private final NamedExecutorService clock;
    private final NorlaVoConfigSource executors;
    private final StateListener crashStore;
    private final SessionMetadataStore retryPolicy;


    /**
     * Reading ServiceLocator here builds the network manager, metadata store, directory provider,
     * config source, limits controller and listener registry if they do not exist yet.
     */
    ServiceContainer() {
        this.state = new SessionProcessor(null, null, 3, null);
        // The sync job receives the same directory provider and config source that this container
        // also stores in its own fields below.
        this.config = new NorlaVoSyncJob(
                ServiceLocator.INSTANCE.getNetworkManager(),
                ServiceLocator.INSTANCE.getNetworkRetry(),
                ServiceLocator.INSTANCE.getDirectoryProvider(),
                ServiceLocator.INSTANCE.getExecutors(),
                null,
                16,
                null
        );
        this.directoryProvider = ServiceLocator.INSTANCE.getDirectoryProvider();
        this.timeProvider = ServiceLocator.INSTANCE.getTimeProvider();
        this.clock = app.services.ServiceLocator.INSTANCE.getOrderedExecutor();
        // The metadata store from getNetworkRetry is what getSessionStore returns. It is not the
        // locator's AsyncLogStore.
        this.retryPolicy = ServiceLocator.INSTANCE.getNetworkRetry();
        this.executors = ServiceLocator.INSTANCE.getExecutors();
        // getReportPolicy's ListenerRegistry is kept as the StateListener that getSyncState
        // returns.
        this.crashStore = ServiceLocator.INSTANCE.getReportPolicy();
    }

    @Override
    public NamedExecutorService getOrderedExecutor() {
        return clock;
    }

    @Override
    public SessionProcessor getAppContext() {
        return state;
    }

    /**
     * Returns a new anonymous adapter on every call. It keeps no fields and forwards to
     * app.services.ServiceLocator.getRequestHandlers.
     */
    @Override
    public ReproEventSource getReproSynchronizer() {
        // The repro pipeline keeps the session it was made in, so it is reached only while one runs;
        // it reads its settings again at each screen anyway.
        return new ReproEventSource() {
            @Override
            public void update(Object configuration) {
                // Configuration updates are dropped when AttachmentRegistry reports no running
                // session. Nothing here queues them for later.
                if (AttachmentRegistry.getRunningSession() != null) {
                    app.services.ServiceLocator.getRequestHandlers().update(configuration);
                }
            }

            @Override
            public void onScreenShown(Activity activity, String screen, long shownAt) {
                // Screen events are forwarded whether or not a session is running.
                app.services.ServiceLocator.getRequestHandlers().onScreenShown(activity, screen, shownAt);
            }
        };
    }

    @Override
    public SessionDirectoryProvider getSessionController() {
        return directoryProvider;
    }

    @Override
    public NorlaVoSyncJob getSyncCoordinator() {
        return config;
    }

    @Override
    public SessionSyncTrigger getSyncManager() {
        // Looked up on every call, but the locator caches the trigger, so repeated calls return
        // the same object.
        return ServiceLocator.INSTANCE.getDispatchStrategy();
    }

    @Override
    public SessionMetadataStore getSessionStore() {
        return retryPolicy;
    }

    @Override
    public NorlaVoView getSessionWriter() {
        // Also resolved on every call. It returns the cached SessionMonitor and builds it on first
        // use.
        return ServiceLocator.getFileCache();
    }

    @Override
    public NorlaVoConfigSource getConfiguration() {
        return executors;
    }

    @Override
    public DefaultSettings getDefaultSettings() {
        return DefaultSettings.INSTANCE;
    }

    @Override
    public StateListener getSyncState() {
        return crashStore;
    }

    @Override
    public norlavo.SessionDataStore getSessionDataStore() {
        return timeProvider;
    }

}
