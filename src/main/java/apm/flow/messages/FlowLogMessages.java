/*
 * Static helpers that build flow diagnostics from fixed templates and pass them to the caller's
 * Logger, mostly at error level. Each template holds tokens such as %R, %R1 or %R2, which Kotlin's
 * StringsKt.replace fills with case-sensitive matching, replacing every occurrence. Multi-token
 * messages chain one replace call per token. The class keeps no state, so the methods can be
 * called in any order.
 */
package apm.flow.messages;

import kotlin.text.StringsKt;

import app.logging.Logger;

public abstract class FlowLogMessages {

    public static void logFlowCreationFailed(Logger logger) {
        logger.logError("flow wasn't created. flow name can't be empty or null.");
    }

    /**
     * Logged at debug level rather than error; the count becomes text through String.valueOf, so 3
     * gives "Flows dropped count: 3".
     */
    public static void logDroppedFlows(Logger logger, int dropped) {
        logger.logDebug(
                StringsKt.replace("Flows dropped count: %R", "%R", String.valueOf(dropped), false)
        );
    }

    public static void logApmNotEnabled(Logger logger, String apiName) {
        logger.logError(StringsKt.replace("%R wasn't called. Please make sure to enable APM first by following the instructions at this link: https://docs.brightlog.example/reference#enable-or-disable-apm", "%R", apiName, false));
    }

    public static void logAttributeKeyTooLong(Logger logger, String api, String key) {
        // The key fills %R1 first, then the api fills %R2; a null key or api becomes an empty
        // string, so the quotes stay empty rather than showing "null".
        logger.logError(StringsKt.replace(StringsKt.replace("Flow attribute \"%R1\" wasn't added to \"%R2\" as it was too long. Please limit attribute key names to 30 characters.", "%R1", key == null ? "" : key, false), "%R2", api == null ? "" : api, false));
    }

    public static void logMaxAttributesReached(Logger logger, String api, String key, int attributesCount) {
        // Three chained passes fill %R1 with the key, %R2 with the api and %R3 with
        // attributesCount, which the message presents as the per-flow limit; key "cart", api
        // "checkout" and 5 end with "up to 5 attributes to the same flow".
        logger.logError(StringsKt.replace(StringsKt.replace(StringsKt.replace("Flow attribute \"%R1\" wasn't added to \"%R2\". Max allowed trace attributes reached. Please note that you can add up to %R3 attributes to the same flow", "%R1", key == null ? "" : key, false), "%R2", api == null ? "" : api, false), "%R3", String.valueOf(attributesCount), false));
    }

    public static void logEmptyAttributeKey(Logger logger, String api) {
        logger.logError(StringsKt.replace("Flow attribute wasn't added to \"%R\". Flow attribute key can't be null or empty string.", "%R", api == null ? "" : api, false));
    }

    public static void logAttributeValueTooLong(Logger logger, String api, String key) {
        // Same two-pass substitution and null handling as the key-length message, but the text
        // states a 60-character value limit.
        logger.logError(StringsKt.replace(StringsKt.replace("Flow attribute \"%R1\" wasn't added to \"%R2\" as it was too long. Please limit attribute value names to 60 characters.", "%R1", key == null ? "" : key, false), "%R2", api == null ? "" : api, false));
    }

    public static void logNoFlowForAttribute(Logger logger, String name) {
        // The name is substituted as given, with no null-to-empty mapping, unlike the key and api
        // parameters of the attribute messages.
        logger.logError(StringsKt.replace("Can’t set flow attribute, No flow existing with name %R, please start the flow by calling startFlow first.", "%R", name, false));
    }

    public static void logEmptyAttributeValue(Logger logger, String api, String key) {
        logger.logError(StringsKt.replace(StringsKt.replace("Flow attribute \"%R1\" wasn't added to \"%R2\". Flow attribute value can't be empty string.", "%R1", key == null ? "" : key, false), "%R2", api == null ? "" : api, false));
    }

    public static void logFeatureDisabled(Logger logger, String apiName) {
        logger.logError(StringsKt.replace("%R wasn't called as the feature seems to be disabled for your Brightlog company account. Please contact support for more information.", "%R", apiName, false));
    }

    public static void logFlowNameTruncated(Logger logger, String name) {
        // Logged at warning level, the only warning among these messages.
        logger.logWarning(StringsKt.replace("Flow %R was truncated as it was too long. Please limit trace names to 150 characters. please refer to the docs (https://docs.brightlog.example/docs/android-app-flows)", "%R", name, false));
    }

    public static void logNoFlowToEnd(Logger logger, String name) {
        logger.logError(StringsKt.replace("Can’t end flow, No flow existing with name %R, please start the flow by calling startFlow first.", "%R", name, false));
    }

    public static void logFlowAlreadyStarted(Logger logger, String name) {
        // The text says the earlier flow is abandoned and a new one started, but this method only
        // logs that.
        logger.logError(StringsKt.replace("A flow with name %R already started, It will be abandoned and a new flow with the same name will be started.", "%R", name, false));
    }

}
