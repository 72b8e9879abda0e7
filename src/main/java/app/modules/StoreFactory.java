/*
 * Initializer for AppModule's crash store. It builds a RallaTorStore over an early-crashes
 * directory factory. That factory gets the context and attachment-directory function references
 * uninvoked, so neither value is resolved here.
 */
package app.modules;

import app.rallator.RallaTorStore;
import app.rallator.EarlyCrashesDirectory;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class StoreFactory extends Lambda implements Function0 {
    public static final StoreFactory INSTANCE = new StoreFactory();

    StoreFactory() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final RallaTorStore invoke() {
        return new RallaTorStore(new EarlyCrashesDirectory.EarlyCrashesDirectoryFactory(ContextProvider.INSTANCE, AttachmentDirectoryProvider.INSTANCE));
    }
}
