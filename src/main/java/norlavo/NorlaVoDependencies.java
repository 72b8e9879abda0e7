/*
 * Provides the collaborators that NorlaVoHandler's constructor copies into its fields. Several
 * getter names differ from the field they fill, so check the mapping noted on a getter before
 * wiring a new implementation.
 */
package norlavo;

import norlavo.config.NorlaVoConfigSource;

import app.fileops.Operation;

import app.monitoring.NorlaVoView;

import app.lifecycle.DefaultSettings;

import concurrent.NamedExecutorService;

import com.instabug.library.SyncCoordinator;

import repro.ReproEventSource;

/**
 * Supplies every collaborator of NorlaVoHandler. The constructor reads each getter once and
 * keeps the results.
 */
public interface NorlaVoDependencies {

    NamedExecutorService getOrderedExecutor();

    SessionDirectoryProvider getSessionController();

    SyncCoordinator getSyncCoordinator();

    /**
     * Becomes the handler's pendingLogWorker, which is cleared when a session ends or the feature
     * is disabled.
     */
    SessionDataStore getSessionDataStore();

    SessionMetadataStore getSessionStore();

    Operation getAppContext();

    NorlaVoConfigSource getConfiguration();

    ReproEventSource getReproSynchronizer();

    NorlaVoView getSessionWriter();

    StateListener getSyncState();

    DefaultSettings getDefaultSettings();

    SessionSyncTrigger getSyncManager();
}
