/*
 * Applies one timed flow-attribute request to the flow repository after a chain of gates. execute
 * needs the configuration predicate to pass on Unit and the attribute predicate to accept the raw
 * value. It then maps that value through the sanitizer, and a null mapping ends the call. Next it
 * asks the background-refresh use case with the capture's wall-clock start millis, and a TRUE
 * answer logs and stops. Otherwise applyAttribute sends the sanitized key, value and extra to the
 * repository, and the untouched original attribute is used only for keys and values in log
 * messages.
 */
package app.flow2;

import kotlin.jvm.internal.Intrinsics;

import apm.flow.storage.AppFlowRepository;
import app.logging.Logger;
import app.functional.Predicate;
import app.functional.Mapper;
import config.AppFlowConfiguration;
import app.flow.model.FlowAttribute;
import apm.flow.messages.FlowLogMessages;
import app.apm.TimedValue;
import kotlin.Pair;
import kotlin.Unit;
import org.jetbrains.annotations.NotNull;

public final class AttributeUseCase implements ChildScreens {
    private final AppFlowRepository handler;
    private final Logger logger;
    private final Predicate configurationsValidator;
    private final Predicate attributeValidator;
    private final Mapper attributeSanitizer;
    private final AppFlowConfiguration appFlowConfigurations;
    /**
     * Invoked with a long of wall-clock millis; only a result equal to Boolean.TRUE counts, so
     * null or FALSE lets the attribute through.
     */
    private final ChildScreens refreshBackgroundFlowUseCase;

    public AttributeUseCase(@NotNull AppFlowRepository handler, @NotNull Logger logger, @NotNull Predicate configurationsValidator, @NotNull Predicate attributeValidator, @NotNull Mapper attributeSanitizer, @NotNull AppFlowConfiguration appFlowConfigurations, @NotNull ChildScreens refreshBackgroundFlowUseCase) {
        super();
        Intrinsics.checkNotNullParameter(handler, "handler");
        Intrinsics.checkNotNullParameter(logger, "logger");
        Intrinsics.checkNotNullParameter(configurationsValidator, "configurationsValidator");
        Intrinsics.checkNotNullParameter(attributeValidator, "attributeValidator");
        Intrinsics.checkNotNullParameter(attributeSanitizer, "attributeSanitizer");
        Intrinsics.checkNotNullParameter(appFlowConfigurations, "appFlowConfigurations");
        Intrinsics.checkNotNullParameter(refreshBackgroundFlowUseCase, "refreshBackgroundFlowUseCase");
        this.handler = handler;
        this.logger = logger;
        this.configurationsValidator = configurationsValidator;
        this.attributeValidator = attributeValidator;
        this.attributeSanitizer = attributeSanitizer;
        this.appFlowConfigurations = appFlowConfigurations;
        this.refreshBackgroundFlowUseCase = refreshBackgroundFlowUseCase;
    }

    /**
     * Used when the sanitized attribute has no extra value; the Boolean from migrateFlows is
     * discarded by applyAttribute.
     */
    private final Boolean checkAttribute(String flowName, String attribute) {
        return this.handler.migrateFlows(flowName, attribute);
    }

    /**
     * Only an explicit FALSE from removeFlowAttribute moves on to the limit check; TRUE or null
     * returns null without reading the count.
     */
    private final Integer addAttribute(String flowName, String attribute, String attributeValue, FlowAttribute operation) {
        Boolean isAttributeSet = this.handler.removeFlowAttribute(flowName, attribute, attributeValue);
        if (isAttributeSet != null && !(isAttributeSet.booleanValue())) {
            return addAttributeIfBelowLimit(flowName, attribute, attributeValue, operation);
        }
        return null;
    }

    private final void logAttributeEvent(String flowName) {
        if (flowName != null) {
            FlowLogMessages.logNoFlowForAttribute(this.logger, flowName);
        }
    }

    /**
     * offset is the original attribute's key, used only for the log when updateFlowAttribute
     * returns FALSE; TRUE or null logs nothing.
     */
    private final void reportAttributeFailure(String offset, String flowName, String attribute, String attributeValue) {
        Boolean result = this.handler.updateFlowAttribute(flowName, attribute, attributeValue);
        if (result != null && !(result.booleanValue())) {
            logAttributeEvent(offset);
        }
    }

    private final void logLimitReached(FlowAttribute operation, int maxAttributes) {
        FlowLogMessages.logMaxAttributesReached(this.logger, operation.getKey(), operation.getValue(), maxAttributes);
    }

    /**
     * A null key or value drops the request silently; a null extra switches from storing a value
     * to migrateFlows.
     */
    private final void applyAttribute(FlowAttribute operation, FlowAttribute attrData) {
        String flowName = attrData.getKey();
        if (flowName != null) {
            String attributeName = attrData.getValue();
            if (attributeName != null) {
                String attributeValue = attrData.getExtra();
                if (attributeValue != null) {
                    addAttribute(flowName, attributeName, attributeValue, operation);
                } else {
                    checkAttribute(flowName, attributeName);
                }
            }
        }
    }

    /**
     * Example: a count of 4 with a maximum of 5 writes the attribute, while 5 of 5 only logs the
     * limit. A null count skips both branches; otherwise the count read before the write is
     * returned.
     */
    private final Integer addAttributeIfBelowLimit(String flowName, String attributeName, String attribute, FlowAttribute operation) {
        Integer currentCount = this.handler.dropDanglingFlows(flowName);
        if (currentCount != null) {
            int count = ((Number)currentCount).intValue();
            int maxAttributes = this.appFlowConfigurations.getMaxAttributeCount();
            if (count < maxAttributes) {
                reportAttributeFailure(operation.getKey(), flowName, attributeName, attribute);
            } else {
                logLimitReached(operation, maxAttributes);
            }
        } else {
            currentCount = null;
        }

        return currentCount;
    }

    /**
     * TRUE from the refresh use case logs the original key as having no flow and returns true, so
     * execute drops the request.
     */
    private final boolean shouldSkipRefresh(TimedValue operation) {
        long sessionId = operation.getTimeCapture().getWallStartMillis();
        boolean result;
        if (Intrinsics.areEqual(this.refreshBackgroundFlowUseCase.invoke(sessionId), Boolean.TRUE)) {
            logAttributeEvent(((FlowAttribute)operation.getValue()).getKey());
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    public void execute(@NotNull TimedValue param) {
        Intrinsics.checkNotNullParameter(param, "param");
        boolean configured = this.configurationsValidator.test(Unit.INSTANCE);
        Pair pair = null;
        TimedValue checked;
        if (configured) {
            checked = param;
        } else {
            checked = null;
        }
        // The inner conditional yields null when the attribute predicate rejects the raw value, so
        // both gates must pass before mapping.
        if (checked != null && (!this.attributeValidator.test(param.getValue()) ? null : checked) != null) {
            FlowAttribute attr = (FlowAttribute)this.attributeSanitizer.map(param.getValue());
            if (attr != null) {
                // First is the unsanitized value, second the sanitized one; applyAttribute depends
                // on this order.
                Pair candidate = new Pair(param.getValue(), attr);
                if (!this.shouldSkipRefresh(param)) {
                    pair = candidate;
                }
                if (pair != null) {
                    this.applyAttribute((FlowAttribute)pair.getFirst(), (FlowAttribute)pair.getSecond());
                }
            }
        }
    }

    @NotNull
    @Override
    public Object invoke(@NotNull Object param) {
        // A non-TimedValue argument throws ClassCastException; the result is always Unit.
        this.execute((TimedValue)param);
        return Unit.INSTANCE;
    }
}
