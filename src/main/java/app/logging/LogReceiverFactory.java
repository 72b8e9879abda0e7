/*
 * Holds a shared factory instance that builds a CompositeLogReceiver whose first receiver is a
 * store from StoreFactoryHolder, followed by the caller's receivers.
 */
package app.logging;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SpreadBuilder;

import norlavo.StoreFactoryHolder;

public interface LogReceiverFactory {

    final class LogReceiverFactoryInstance {
        static final LogReceiverFactoryInstance instance = new LogReceiverFactoryInstance();

        private LogReceiverFactoryInstance() { }

        public final CompositeLogReceiver create(LogReceiver... receivers) {
            Intrinsics.checkNotNullParameter(receivers, "receivers");

            // Capacity 2 covers the single store plus one spread; for create(a, b) the final array
            // is [store, a, b], of size 1 + receivers.length.
            SpreadBuilder spreadBuilder = new SpreadBuilder(2);
            spreadBuilder.add(StoreFactoryHolder.StoreFactory.createStore$default(StoreFactoryHolder.FACTORY, null, 1, null));
            spreadBuilder.addSpread(receivers);
            LogReceiver[] array = (LogReceiver[]) spreadBuilder.toArray(new LogReceiver[spreadBuilder.size()]);

            return new CompositeLogReceiver(array);
        }
    }

    void invoke(Object log);
    LogReceiverFactoryInstance factory = LogReceiverFactoryInstance.instance;
}
