/*
 * Flushes the flow repository whenever invoked with Unit, with no configuration or state checks.
 */
package app.flow2;

import kotlin.jvm.internal.Intrinsics;

import apm.flow.storage.AppFlowRepository;
import kotlin.Unit;
import org.jetbrains.annotations.NotNull;

public final class CloseSessionUseCase implements ChildScreens {
    private final AppFlowRepository handler;

    public CloseSessionUseCase(@NotNull AppFlowRepository handler) {
        super();
        Intrinsics.checkNotNullParameter(handler, "handler");
        this.handler = handler;
    }

    public void execute(@NotNull Unit param) {
        Intrinsics.checkNotNullParameter(param, "param");
        handler.flush();
    }

    @NotNull
    @Override
    public Object invoke(@NotNull Object param) {
        // Any argument other than Unit throws ClassCastException before flush runs.
        this.execute((Unit)param);
        return Unit.INSTANCE;
    }
}
