/*
 * Starts a timed flow once the configuration predicate, name validation, sanitizing and
 * copyIfValuePresent have all passed. Three steps then run in order on the sanitized name. First,
 * the background-refresh use case is invoked with the wall-clock start millis and its answer is
 * ignored. Second, endAbandonedFlows is called with the name and 2, and a TRUE result logs that
 * the flow had already started. Third, addFlowRecord stores the name, the wall-clock and start
 * microseconds and a background flag, whatever the earlier steps returned.
 */
package app.flow2;

import kotlin.jvm.internal.Intrinsics;

import apm.flow.storage.AppFlowRepository;
import app.logging.Logger;
import app.functional.Predicate;
import app.functional.Mapper;
import app.sdk.di.Provider;
import app.lifecycle.StateEvent;
import app.apm.TimedValue;
import app.apm.TimedValueUtils;
import app.flow.util.ValueValidation;
import app.flow.util.ValueSanitizer;
import apm.flow.messages.FlowLogMessages;
import kotlin.Unit;
import org.jetbrains.annotations.NotNull;

public final class FlowStartUseCase implements ChildScreens {
    private final AppFlowRepository handler;
    private final Logger logger;
    private final Predicate configurationsValidator;
    private final Predicate flowNameValidator;
    private final Mapper flowNameSanitizer;
    private final Provider appStateProvider;
    private final ChildScreens refreshBackgroundFlowUseCase;

    public FlowStartUseCase(@NotNull AppFlowRepository handler, @NotNull Logger logger, @NotNull Predicate configurationsValidator, @NotNull Predicate flowNameValidator, @NotNull Mapper flowNameSanitizer, @NotNull Provider appStateProvider, @NotNull ChildScreens refreshBackgroundFlowUseCase) {
        super();
        Intrinsics.checkNotNullParameter(handler, "handler");
        Intrinsics.checkNotNullParameter(logger, "logger");
        Intrinsics.checkNotNullParameter(configurationsValidator, "configurationsValidator");
        Intrinsics.checkNotNullParameter(flowNameValidator, "flowNameValidator");
        Intrinsics.checkNotNullParameter(flowNameSanitizer, "flowNameSanitizer");
        Intrinsics.checkNotNullParameter(appStateProvider, "appStateProvider");
        Intrinsics.checkNotNullParameter(refreshBackgroundFlowUseCase, "refreshBackgroundFlowUseCase");
        this.handler = handler;
        this.logger = logger;
        this.configurationsValidator = configurationsValidator;
        this.flowNameValidator = flowNameValidator;
        this.flowNameSanitizer = flowNameSanitizer;
        this.appStateProvider = appStateProvider;
        this.refreshBackgroundFlowUseCase = refreshBackgroundFlowUseCase;
    }

    /**
     * The log uses the sanitized name; a null or FALSE result logs nothing and returns null.
     */
    private final Unit markFlowStarted(TimedValue operation) {
        String flowName = (String)operation.getValue();
        Boolean isStarted = this.handler.endAbandonedFlows(flowName, 2);
        Unit result = null;
        if (isStarted != null && isStarted.booleanValue() && flowName != null) {
            FlowLogMessages.logFlowAlreadyStarted(this.logger, flowName);
            result = Unit.INSTANCE;
        }
        return result;
    }

    private final boolean isConfigurationValid() {
        return this.configurationsValidator.test(Unit.INSTANCE);
    }

    // A missing app state counts as foreground
    private final boolean isAppForeground(Provider provider) {
        StateEvent state;
        // Example: a CurrentEvent gives true and a FallbackEvent gives false; the provider is
        // invoked on each call.
        return (state = (StateEvent)provider.invoke()) != null ? state instanceof StateEvent.CurrentEvent : true;
    }

    private final Boolean recordFlowCompletion(TimedValue operation) {
        // The last argument negates isAppForeground, so it is true only for a non-null state that
        // is not a CurrentEvent.
        return this.handler.addFlowRecord((String)operation.getValue(), operation.getTimeCapture().getWallStartMicros(), operation.getTimeCapture().getStartMicros(), !this.isAppForeground(this.appStateProvider));
    }

    public void execute(@NotNull TimedValue param) {
        Intrinsics.checkNotNullParameter(param, "param");
        if (this.isConfigurationValid()) {
            if (!ValueValidation.isValid(this.flowNameValidator, param)) {
                // The parameter itself is the gate; nulling it ends the call.
                param = null;
            }
            if (param != null) {
                TimedValue sanitized = ValueSanitizer.sanitize(this.flowNameSanitizer, param);
                if (sanitized != null) {
                    TimedValue operation = TimedValueUtils.copyIfValuePresent(sanitized);
                    if (operation != null) {
                        // Its Boolean answer is discarded, so a refresh never blocks a start here.
                        this.refreshBackgroundFlowUseCase.invoke(operation.getTimeCapture().getWallStartMillis());
                        this.markFlowStarted(operation);
                        this.recordFlowCompletion(operation);
                    }
                }
            }
        }
    }

    @NotNull
    @Override
    public Object invoke(@NotNull Object param) {
        // Non-TimedValue arguments throw ClassCastException; the result is always Unit.
        this.execute((TimedValue)param);
        return Unit.INSTANCE;
    }
}
