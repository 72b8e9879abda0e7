/*
 * Stores SRAnalytics records as files in span directories held under a current OldSpansDirectory.
 * Every public operation is posted to the executor under the name "sr-monitoring-store-exec", and
 * only those tasks read or replace currentDirectory. write and writeLog pass the record to the
 * DelayedRunner with a 3000 ms delay, whereas store calls flushAction without that delay. Either
 * way flushAction posts flushData, which overwrites the analytics file of the span matching the
 * session id. setBasePath opens a new named span and creates its file; prepare and shutdown switch
 * to an unnamed directory; flush and shutdown delete stored data.
 */
package app.monitoring;

import app.config2.Callback;

import app.config2.DelayedRunner;

import app.fileops.AllFilesCollector;

import app.fileops.AllSpansSelector;

import app.fileops.DirectoryDeleter;

import app.fileops.FileCreator;

import app.fileops.FileOperation;

import app.fileops.FileOverwriter;

import app.fileops.JsonFileReader;

import app.fileops.JsonSink;

import app.fileops.PathSelector;
import app.fileops.PlainFileSelector;

import app.fileops.SpanByIdOrChildSelector;

import app.fileops.SpanDirectory;

import app.fileops.SpansSelector;

import concurrent.NamedExecutorService;

import util.Logger;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import java.util.concurrent.Future;

public final class OpsDataStore implements SessionDataStore {
    /**
     * The directory every file operation runs on. It stays null until a task from
     * setOperationsDirectory, prepare, setBasePath or shutdown sets it.
     */
    private OldSpansDirectory currentDirectory;
    private final NamedExecutorService executor;
    private final Callback flushAction;
    private final OldSpansDirectory.Factory opsDirectoryFactory;
    private final DelayedRunner throttler;

    public OpsDataStore(NamedExecutorService executor, DelayedRunner throttler, OldSpansDirectory.Factory opsDirectoryFactory) {
        Intrinsics.checkNotNullParameter(executor, "executor");
        Intrinsics.checkNotNullParameter(throttler, "throttler");
        Intrinsics.checkNotNullParameter(opsDirectoryFactory, "opsDirectoryFactory");
        this.executor = executor;
        this.throttler = throttler;
        this.opsDirectoryFactory = opsDirectoryFactory;
        // Shared by the throttler and store. It does not write itself; it enqueues flushData, so
        // the file write always runs as an executor task, even when the throttler invokes it.
        this.flushAction = data -> enqueueFlush(this, (SRAnalytics) data);
    }

    public Future setOperationsDirectory(OldSpansDirectory operationsDirectory) {
        Intrinsics.checkNotNullParameter(operationsDirectory, "operationsDirectory");
        // The returned Future yields TRUE once the directory is installed, so callers can wait on
        // it before writing.
        return this.executor.submitNamed("sr-monitoring-store-exec", () -> initializeStore(this, operationsDirectory));
    }

    private static final Boolean initializeStore(OpsDataStore store, OldSpansDirectory operationsDirectory) {
        Intrinsics.checkNotNullParameter(store, "this$0");
        Intrinsics.checkNotNullParameter(operationsDirectory, "$operationsDirectory");
        Logger.debug("[Monitoring] Initializing data store", "IBG-SR");
        store.currentDirectory = operationsDirectory;
        return Boolean.TRUE;
    }

    public void writeLog(SRAnalytics log) {
        Intrinsics.checkNotNullParameter(log, "log");
        this.executor.executeNamed("sr-monitoring-store-exec", () -> scheduleFlush(this, log));
    }

    private static final void scheduleFlush(OpsDataStore store, SRAnalytics log) {
        Intrinsics.checkNotNullParameter(store, "this$0");
        Intrinsics.checkNotNullParameter(log, "$log");
        // The record is not written here. It reaches disk only when the throttler later invokes
        // flushAction, 3000 ms being the delay handed to it.
        store.throttler.schedule(store.flushAction, log, 3000L);
    }

    @Override
    public void prepare() {
        this.executor.executeNamed("sr-monitoring-store-exec", () -> endRunningSpan(this));
    }

    @Override
    public void setBasePath(String spanId) {
        Intrinsics.checkNotNullParameter(spanId, "spanId");
        this.executor.executeNamed("sr-monitoring-store-exec", () -> openSpan(spanId, this));
    }

    @Override
    public void write(Object obj) {
        writeLog((SRAnalytics) obj);
    }

    @Override
    public void store(SRAnalytics data) {
        Intrinsics.checkNotNullParameter(data, "data");
        // Skips the throttler, so the flush is queued on this executor task.
        this.executor.executeNamed("sr-monitoring-store-exec", () -> dispatchFlush(this, data));
    }

    @Override
    public Future flush() {
        return this.executor.submitNamed("sr-monitoring-store-exec", () -> cleanseStore(this));
    }

    private static final Boolean cleanseStore(OpsDataStore store) {
        Intrinsics.checkNotNullParameter(store, "this$0");
        Logger.debug("[Monitoring] Cleansing data store", "IBG-SR");
        // Deletes the span directories chosen by AllSpansSelector but keeps currentDirectory
        // pointing at the same object.
        new FileOperation(new DirectoryDeleter()).selectSpans(new AllSpansSelector()).runOnSpans(store.currentDirectory);
        return Boolean.TRUE;
    }

    private static final void endRunningSpan(OpsDataStore store) {
        Intrinsics.checkNotNullParameter(store, "this$0");
        Logger.debug("[Monitoring] Data store's running span is being ended.", "IBG-SR");
        OldSpansDirectory.Factory factory = store.opsDirectoryFactory;
        // The factory is shared mutable state, so the name must be set before invoke. Null
        // produces a directory not tied to any span.
        factory.setName(null);
        store.currentDirectory = factory.invoke();
    }

    private static final void openSpan(String spanId, OpsDataStore store) {
        Intrinsics.checkNotNullParameter(spanId, "$spanId");
        Intrinsics.checkNotNullParameter(store, "this$0");
        Logger.debug("[Monitoring] Data store is starting a new span " + spanId + ".", "IBG-SR");
        OldSpansDirectory.Factory factory = store.opsDirectoryFactory;
        factory.setName(spanId);
        store.currentDirectory = factory.invoke();
        // Creates the analytics file in the newly opened span, so later flushes have a file to
        // overwrite.
        new FileOperation(new FileCreator(new SessionAnalyticsFileMapper())).selectSpan(new PlainFileSelector()).runOnSpan(store.currentDirectory);
    }

    private static final void dispatchFlush(OpsDataStore store, SRAnalytics data) {
        Intrinsics.checkNotNullParameter(store, "this$0");
        Intrinsics.checkNotNullParameter(data, "$data");
        store.flushAction.invoke(data);
    }

    @Override
    public Future retrieve(JsonSink aggregator, SpansSelector spansSelector) {
        Intrinsics.checkNotNullParameter(aggregator, "aggregator");
        Intrinsics.checkNotNullParameter(spansSelector, "spansSelector");
        return this.executor.submitNamed("sr-monitoring-store-exec", () -> runSpansQuery(aggregator, spansSelector, this));
    }

    private static final List runSpansQuery(JsonSink aggregator, SpansSelector spansSelector, OpsDataStore store) {
        Intrinsics.checkNotNullParameter(aggregator, "$aggregator");
        Intrinsics.checkNotNullParameter(spansSelector, "$spansSelector");
        Intrinsics.checkNotNullParameter(store, "this$0");
        Logger.debug("[Monitoring] Retrieving multi spans data from data store", "IBG-SR");
        List list = (List) new FileOperation(new JsonFileReader(new SessionAnalyticsFileMapper(), aggregator)).selectSpans(spansSelector).runOnSpans(store.currentDirectory);
        // A null result from the file operation becomes an empty list, so callers never receive
        // null.
        return list == null ? CollectionsKt.emptyList() : list;
    }

    @Override
    public Future retrieve(JsonSink aggregator, PathSelector spanSelector) {
        // Single-span read; the Future yields whatever runOnSpan returns for the selected span.
        return this.executor.submitNamed("sr-monitoring-store-exec", () -> new FileOperation(new JsonFileReader(new SessionAnalyticsFileMapper(), aggregator)).selectSpan(spanSelector).runOnSpan(this.currentDirectory));
    }

    @Override
    public void deleteSpans(SpansSelector spansSelector) {
        Intrinsics.checkNotNullParameter(spansSelector, "spansSelector");
        this.executor.executeNamed("sr-monitoring-store-exec", () -> runSpansDeletion(spansSelector, this));
    }

    private static final void runSpansDeletion(SpansSelector spansSelector, OpsDataStore store) {
        Intrinsics.checkNotNullParameter(spansSelector, "$spansSelector");
        Intrinsics.checkNotNullParameter(store, "this$0");
        Logger.debug("[Monitoring] Deleting multi spans data from data store", "IBG-SR");
        new FileOperation(new DirectoryDeleter()).selectSpans(spansSelector).runOnSpans(store.currentDirectory);
    }

    private static final void enqueueFlush(OpsDataStore store, SRAnalytics data) {
        Intrinsics.checkNotNullParameter(store, "this$0");
        Intrinsics.checkNotNullParameter(data, "data");
        store.executor.executeNamed("sr-monitoring-store-exec", () -> flushData(data, store));
    }

    private static final void flushData(SRAnalytics data, OpsDataStore store) {
        Intrinsics.checkNotNullParameter(data, "$data");
        Intrinsics.checkNotNullParameter(store, "this$0");
        Logger.debug("[Monitoring] Flushing monitoring data to data store", "IBG-SR");
        // SpanByIdOrChildSelector picks the span by the record's session id. The file is
        // overwritten with the whole record, so the newest snapshot replaces earlier ones.
        new FileOperation(new FileOverwriter(new SessionAnalyticsFileMapper(), data)).selectSpan(new SpanByIdOrChildSelector(data.getSessionId())).runOnSpan(store.currentDirectory);
    }

    @Override
    public Future submitSpan(SpanDirectory spanDirectory) {
        // A SpanDirectory that is not an OldSpansDirectory fails the cast here, before any task is
        // queued.
        return setOperationsDirectory((OldSpansDirectory) spanDirectory);
    }

    @Override
    public Future shutdown() {
        return this.executor.submitNamed("sr-monitoring-store-exec", () -> shutdownStore(this));
    }

    private static final Boolean shutdownStore(OpsDataStore store) {
        Intrinsics.checkNotNullParameter(store, "this$0");
        Logger.debug("[Monitoring] Shutting down data store", "IBG-SR");
        // Deletes everything AllFilesCollector selects, then resets to an unnamed directory
        // exactly as prepare does.
        new FileOperation(new DirectoryDeleter()).selectSpans(new AllFilesCollector()).runOnSpans(store.currentDirectory);
        OldSpansDirectory.Factory factory = store.opsDirectoryFactory;
        factory.setName(null);
        store.currentDirectory = factory.invoke();
        return Boolean.TRUE;
    }
}
