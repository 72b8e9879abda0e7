/*
 * Takes a timed flow name through gates and hands it to the repository's addFlowAttribute along
 * with the capture's start microseconds. execute returns at the first failing step: the
 * configuration predicate, name validation, sanitizing, copyIfValuePresent, and then a
 * background-refresh check that stops the call when it answers TRUE. The repository receives the
 * sanitized name. Both log paths report the raw name from the original param and use the
 * no-flow-to-end message.
 */
package app.flow2;

import kotlin.jvm.internal.Intrinsics;

import apm.flow.storage.AppFlowRepository;
import app.logging.Logger;
import app.functional.Predicate;
import app.functional.Mapper;
import app.apm.TimedValue;
import app.apm.TimedValueUtils;
import app.flow.util.ValueValidation;
import app.flow.util.ValueSanitizer;
import apm.flow.messages.FlowLogMessages;
import kotlin.Unit;
import org.jetbrains.annotations.NotNull;

public final class FlowNameValidationUseCase implements ChildScreens {
    private final AppFlowRepository handler;
    private final Logger logger;
    private final Predicate configurationsValidator;
    private final Predicate flowNameValidator;
    private final Mapper flowNameSanitizer;
    private final ChildScreens refreshBackgroundFlowUseCase;

    public FlowNameValidationUseCase(@NotNull AppFlowRepository handler, @NotNull Logger logger, @NotNull Predicate configurationsValidator, @NotNull Predicate flowNameValidator, @NotNull Mapper flowNameSanitizer, @NotNull ChildScreens refreshBackgroundFlowUseCase) {
        super();
        Intrinsics.checkNotNullParameter(handler, "handler");
        Intrinsics.checkNotNullParameter(logger, "logger");
        Intrinsics.checkNotNullParameter(configurationsValidator, "configurationsValidator");
        Intrinsics.checkNotNullParameter(flowNameValidator, "flowNameValidator");
        Intrinsics.checkNotNullParameter(flowNameSanitizer, "flowNameSanitizer");
        Intrinsics.checkNotNullParameter(refreshBackgroundFlowUseCase, "refreshBackgroundFlowUseCase");
        this.handler = handler;
        this.logger = logger;
        this.configurationsValidator = configurationsValidator;
        this.flowNameValidator = flowNameValidator;
        this.flowNameSanitizer = flowNameSanitizer;
        this.refreshBackgroundFlowUseCase = refreshBackgroundFlowUseCase;
    }

    /**
     * Only the sanitized operation reaches the repository; execute logs on an explicit FALSE and
     * treats TRUE or null as done.
     */
    private final Boolean checkFlowStatus(TimedValue operation) {
        return this.handler.addFlowAttribute((String)operation.getValue(), operation.getTimeCapture().getStartMicros());
    }

    /**
     * Returns Unit when a message was logged and null for a null name; no caller reads the result.
     */
    private final Unit logFlowName(String flowName) {
        Unit result;
        if (flowName != null) {
            FlowLogMessages.logNoFlowToEnd(this.logger, (String)flowName);
            result = Unit.INSTANCE;
        } else {
            result = null;
        }

        return result;
    }

    private final boolean isFlowReady() {
        return this.configurationsValidator.test(Unit.INSTANCE);
    }

    // Logs the flow name when the background flow was refreshed for the session
    private final boolean refreshFlowIfNeeded(TimedValue operation, String flowName) {
        // The refresh use case gets the wall-clock start in millis, while the repository later
        // gets start micros; only a result equal to Boolean.TRUE counts.
        boolean refreshed = Intrinsics.areEqual(this.refreshBackgroundFlowUseCase.invoke(operation.getTimeCapture().getWallStartMillis()), Boolean.TRUE);
        if (refreshed) {
            this.logFlowName(flowName);
        }
        return refreshed;
    }

    public void execute(@NotNull TimedValue param) {
        Intrinsics.checkNotNullParameter(param, "param");
        if (!this.isFlowReady()) {
            return;
        }
        TimedValue validated;
        if (ValueValidation.isValid(this.flowNameValidator, param)) {
            validated = param;
        } else {
            validated = null;
        }
        if (validated == null) {
            return;
        }
        TimedValue sanitized = ValueSanitizer.sanitize(this.flowNameSanitizer, validated);
        if (sanitized == null) {
            return;
        }
        // A null copy ends the call before any refresh check or repository write.
        TimedValue operation = TimedValueUtils.copyIfValuePresent(sanitized);
        if (operation == null) {
            return;
        }
        // The raw param value, not the sanitized one, is passed so the log shows what the caller
        // sent.
        if (this.refreshFlowIfNeeded(operation, (String)param.getValue())) {
            operation = null;
        }
        if (operation == null) {
            return;
        }
        Boolean status = this.checkFlowStatus(operation);
        // A null status is silent; only FALSE logs the raw name.
        if (status != null && !status.booleanValue()) {
            String flowName = (String)param.getValue();
            if (flowName != null) {
                this.logFlowName(flowName);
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
