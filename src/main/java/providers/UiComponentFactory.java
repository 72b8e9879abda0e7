/*
 * Supplier that creates a new ReproModesApplier on each call; ServiceProvider's lazy holder calls
 * it once for getLifecycleHandler.
 */
package providers;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.renlatro.ReproModesApplier;

final class UiComponentFactory extends Lambda<ReproModesApplier> implements Function0<ReproModesApplier> {

    public static final UiComponentFactory INSTANCE = new UiComponentFactory();

    UiComponentFactory() {
        super(0);
    }

    @Override
    public final ReproModesApplier invoke() {
        return new ReproModesApplier();
    }
}
