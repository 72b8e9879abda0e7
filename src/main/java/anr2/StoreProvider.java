/*
 * Supplies the delegate's lazy store field: invoke returns the ReproStateStore held by
 * ServiceProvider.INSTANCE.
 */
package anr2;

import app.di3.ServiceProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.anr.ReproStateStore;

final class StoreProvider extends Lambda implements Function0 {
    public static final StoreProvider INSTANCE = new StoreProvider();

    StoreProvider() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final ReproStateStore invoke() {
        return ServiceProvider.INSTANCE.getStore();
    }
}
