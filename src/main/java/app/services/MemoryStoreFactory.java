/*
 * Builds the CompositeLogReceiver behind ServiceLocator.getMemoryStore the same way
 * DiskStoreFactory does. The difference is that its LogStoreWriter wraps the crash-reporter
 * LogsStore, so the first call also builds that store.
 */
package app.services;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.hub.logs.LogStoreWriter;
import app.logging.CompositeLogReceiver;
import app.logging.LogReceiverFactory;

final class MemoryStoreFactory extends Lambda implements Function0 {

    public static final MemoryStoreFactory INSTANCE = new MemoryStoreFactory();

    MemoryStoreFactory() {
        super(0);
    }

    @Override
    public final CompositeLogReceiver invoke() {
        CompositeLogReceiver receiver = LogReceiverFactory.factory.create(new LogStoreWriter(ServiceLocator.INSTANCE.getCrashReporter()));
        return receiver;
    }

}
