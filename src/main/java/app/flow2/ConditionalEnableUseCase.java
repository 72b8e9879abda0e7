/*
 * Calls the repository's setActiveFlowsEndReason with the fixed arguments 1 and TRUE, but only
 * while the flow configuration reports enabled; otherwise each call does nothing.
 */
package app.flow2;

import kotlin.jvm.internal.Intrinsics;

import apm.flow.storage.AppFlowRepository;
import config.AppFlowConfiguration;
import kotlin.Unit;
import org.jetbrains.annotations.NotNull;

public final class ConditionalEnableUseCase implements ChildScreens {
    private final AppFlowRepository handler;
    private final AppFlowConfiguration configurations;

    public ConditionalEnableUseCase(@NotNull AppFlowRepository handler, @NotNull AppFlowConfiguration configurationProvider) {
        super();
        Intrinsics.checkNotNullParameter(handler, "handler");
        Intrinsics.checkNotNullParameter(configurationProvider, "configurationProvider");
        this.handler = handler;
        this.configurations = configurationProvider;
    }

    public void execute(@NotNull Unit param) {
        Intrinsics.checkNotNullParameter(param, "param");
        // A local copy is nulled instead of returning early, so the field itself never changes
        // between calls.
        AppFlowRepository handler = this.handler;
        // Only touches the flows while the feature is enabled
        if (!this.configurations.isEnabled()) {
            handler = null;
        }
        if (handler != null) {
            handler.setActiveFlowsEndReason(1, Boolean.TRUE);
        }
    }

    @NotNull
    @Override
    public Object invoke(@NotNull Object param) {
        // Expects Unit; any other argument throws ClassCastException, and the result is always
        // Unit.
        this.execute((Unit)param);
        return Unit.INSTANCE;
    }
}
