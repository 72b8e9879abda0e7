/*
 * Builds a session repository from services fetched from ServiceLocator and forwards lifecycle
 * calls to two of them. start and finish call the tracker factory first and then the event
 * tracker. getItems passes lookups to the tracker factory. finish also flushes the network log
 * flusher when the locator supplied one.
 */
package core.session;

import app.prefs.ConfigurationProvider;
import app.sdk.di.ServiceLocator;
import logging.Logger;
import app.netlog.NetworkLogFlusher;
import app.tracking.EventTracker;
import app.tracking.TrackerFactory;

import java.util.List;

/**
 * Default repository implementation.
 */
public class SessionRepositoryImpl implements SessionRepository {

    private TrackerFactory coreService;


    private EventTracker auxService;


    private Logger diagnosticsService;


    private app.session3.SessionRepository tracker;


    private NetworkLogFlusher reproService;


    private ConfigurationProvider logger;

    /**
     * All six services are fetched here, once, so ServiceLocator must be ready before
     * construction. start, getItems and finish dereference coreService and auxService without null
     * checks.
     */
    public SessionRepositoryImpl() {
        coreService = ServiceLocator.getTrackerFactory();
        auxService = ServiceLocator.getEventTracker();
        diagnosticsService = ServiceLocator.createLogger();
        tracker = ServiceLocator.getRequestPipeline();
        reproService = ServiceLocator.getIdentityStore();
        logger = ServiceLocator.getSdkConfig();
    }

    /**
     * Starts the core and auxiliary services.
     */
    @Override
    public void start() {
        coreService.start();
        auxService.start();
    }

    @Override
    public List getItems(String itemName) {
        // Returns the tracker factory's raw List for the name as it is, with no filtering or
        // copying here.
        return coreService.getItems(itemName);
    }

    /**
     * Finishes the core and auxiliary services and flushes the network logs, if available.
     */
    @Override
    public void finish() {

        coreService.finish();
        auxService.finish();
        // The flusher can be null, so the flush is guarded. It runs only after both services have
        // finished.
        if(reproService != null){
            reproService.flush();
        }
    }
}
