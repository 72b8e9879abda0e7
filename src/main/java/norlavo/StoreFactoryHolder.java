/*
 * Supplies LogForwarder instances that wrap a StoreCallback, through the singleton StoreFactory
 * exposed as FACTORY.
 */
package norlavo;

import app.di.ServiceLocator;
import app.logging.LogReceiver;
import kotlin.jvm.internal.Intrinsics;

public interface StoreFactoryHolder extends LogReceiver
{
    public static final class StoreFactory
    {
        static final StoreFactoryHolder.StoreFactory INSTANCE;
        
        private StoreFactory() {}
        
        /**
         * Default-argument entry point: when bit 0 of mask is set, the passed store is replaced by
         * the ServiceLocator session store before createStore runs. marker is ignored.
         */
        public static LogForwarder createStore$default(StoreFactoryHolder.StoreFactory factory, StoreCallback store, 
                  int mask, Object marker) {
                  
          if ((mask & 1) != 0)
          {
            store = ServiceLocator.INSTANCE.getSessionStore();
          }
          
          return factory.createStore(store);
        }
        
        public final LogForwarder createStore(StoreCallback store) {
            // A null store is rejected here before any LogForwarder is built.
            Intrinsics.checkNotNullParameter(store, "store");
            return new LogForwarder(store);
        }
        
        static
        {
            INSTANCE = new StoreFactoryHolder.StoreFactory();
        }
    }
    
    final static StoreFactoryHolder.StoreFactory FACTORY  = StoreFactoryHolder.StoreFactory.INSTANCE;
}
