package app.logging;

import kotlin.jvm.internal.Intrinsics;
import Kc.I_2;

import norlavo.StoreFactoryHolder;

public interface LogReceiverFactory {

    final class LogReceiverFactoryInstance {
        static final LogReceiverFactoryInstance instance = new LogReceiverFactoryInstance();

        private LogReceiverFactoryInstance() { }

        /**
         * The receiver from the store factory is always placed first, ahead of the caller's
         * receivers.
         */
        public final CompositeLogReceiver create(LogReceiver... receivers) {
            Intrinsics.checkNotNullParameter(receivers, "receivers");

            // Initial capacity 2: one slot for the fixed receiver and one for the spread caller
            // array.
            I_2 spreadBuilder = new I_2(2);
            spreadBuilder.a(StoreFactoryHolder.StoreFactory.create(StoreFactoryHolder.FACTORY, null, 1, null));
            spreadBuilder.b(receivers);
            LogReceiver[] array = (LogReceiver[]) spreadBuilder.d(new LogReceiver[spreadBuilder.c()]);

            return new CompositeLogReceiver(array);
        }
    }

    void invoke(Object log);
    LogReceiverFactoryInstance factory = LogReceiverFactoryInstance.instance;
}
