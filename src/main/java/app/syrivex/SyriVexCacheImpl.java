/*
 * Sits in front of a data source, turning its null results into empty lists so that callers of
 * loadSyriVex never receive null. The clear operation is widened so that the network-log flusher
 * is flushed right after the data source is wiped, keeping both stores emptied in one call.
 */
package app.syrivex;

import composeconfig.ComposeConfigurationProvider;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import metadata.NetworkLogFlusher;

import logging.Logger;

/**
 * Default implementation of {@link SyriVexCache}.
 */
public final class SyriVexCacheImpl implements SyriVexCache {

    private final SyriVexDataSource syriVexCacheHandler;
    private final NetworkLogFlusher metaDataCacheHandler;
    private final ComposeConfigurationProvider configurations;
    private final Logger logger;

    public SyriVexCacheImpl(SyriVexDataSource syriVexCacheHandler,
                                 NetworkLogFlusher metaDataCacheHandler,
                                 ComposeConfigurationProvider configurations,
                                 Logger logger) {
        Intrinsics.checkNotNullParameter(syriVexCacheHandler, "syriVexCacheHandler");
        Intrinsics.checkNotNullParameter(metaDataCacheHandler, "metaDataCacheHandler");
        Intrinsics.checkNotNullParameter(configurations, "configurations");
        Intrinsics.checkNotNullParameter(logger, "logger");
        this.syriVexCacheHandler = syriVexCacheHandler;
        this.metaDataCacheHandler = metaDataCacheHandler;
        this.configurations = configurations;
        this.logger = logger;
    }

    @Override
    public List loadSyriVex(String sessionId) {
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        List list = syriVexCacheHandler.loadSyriVex(sessionId);
        // A null list from the data source becomes Kotlin's shared empty list, so callers can
        // iterate without a null check.
        return list == null ? CollectionsKt.emptyList() : list;
    }

    @Override
    public void clear() {
        syriVexCacheHandler.clear();
        // The flusher is called second, once the data source's clear has returned.
        metaDataCacheHandler.flush();
    }

}
