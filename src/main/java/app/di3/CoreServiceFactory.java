/*
 * Zero-argument factory passed to a Kotlin lazy delegate. Each invoke builds a new
 * ReproStateStore, and the lazy holder keeps the first one.
 */
package app.di3;

import app.anr.ReproStateStore;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CoreServiceFactory extends Lambda implements Function0 {
    public static final CoreServiceFactory INSTANCE = new CoreServiceFactory();

    CoreServiceFactory() {
        super(0);
    }

    @Override
    public final ReproStateStore invoke() {
        return new ReproStateStore();
    }
}
