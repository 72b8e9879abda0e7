/*
 * Declares an asynchronous extractor that returns a Future for one activity, plus a factory that
 * always builds a ViewHierarchyExtractor. Through the default entry point, a missing filter
 * becomes ServiceLocator's composite, and a missing provider becomes one that returns the active
 * session as the transformer.
 */
package app.screenshot;

import android.app.Activity;

import java.util.concurrent.Future;

import app.gesture.target.ViewTransformer;

import screen.capture.Provider;

import app.services.ServiceLocator;

public interface HierarchyExtractor {
    public static final Factory FACTORY = Factory.INSTANCE;

    public static final class Factory {
        static final Factory INSTANCE = new Factory();

        private Factory() {
        }

        // Bit 0 of the mask selects the default views filter, bit 1 the default transformer provider.
        public static HierarchyExtractor createDefault$default(Factory factory, ViewFilter viewFilter, Provider provider, int i, Object obj) {
            if ((i & 1) != 0) {
                viewFilter = ServiceLocator.createCompositeSink();
            }
            if ((i & 2) != 0) {
                // The provider calls getActiveSession() on each invoke, so the transformer is
                // looked up when the extractor runs, not when it is created.
                provider = () -> createDefault$lambda$0();
            }
            return factory.createExtractor(viewFilter, provider);
        }

        private static final ViewTransformer createDefault$lambda$0() {
            return ServiceLocator.getActiveSession();
        }

        public final HierarchyExtractor createExtractor(ViewFilter viewsFilter, Provider nodeTransformerProvider) {
            return new ViewHierarchyExtractor(viewsFilter, nodeTransformerProvider);
        }
    }

    Future extract(Activity activity);
}
