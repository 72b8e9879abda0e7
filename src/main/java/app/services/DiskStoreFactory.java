/*
 * Builds the CompositeLogReceiver behind ServiceLocator.getDiskStore by giving
 * LogReceiverFactory.factory a LogStoreWriter over the upload client store. Its first call
 * therefore also builds getUploadClient's NetworkLogsFeature.
 */
package app.services;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.hub.logs.LogStoreWriter;
import app.logging.CompositeLogReceiver;
import app.logging.LogReceiverFactory;

final class DiskStoreFactory extends Lambda implements Function0 {
    public static final DiskStoreFactory INSTANCE = new DiskStoreFactory();

    DiskStoreFactory() {
        super(0);
    }

    @Override
    public final CompositeLogReceiver invoke() {
        CompositeLogReceiver receiver = LogReceiverFactory.factory.create(new LogStoreWriter(ServiceLocator.getUploadClient()));
        return receiver;
    }

}
