package sdk.events;

import kotlin.jvm.internal.Intrinsics;

import config.SdkConfigs;

import kotlin.text.StringsKt;

import sdkevent.SdkEvent;

import java.util.Set;

/**
 * Validates the SDK events.
 *
 */
public final class SdkEventValidator {
    private final SdkConfigs configs;

    /**
     * The configs supply the set of enabled keys checked by isKeyEnabled.
     */
    public SdkEventValidator(SdkConfigs configs) {
        Intrinsics.checkNotNullParameter(configs, "configs");

        this.configs = configs;
    }

    /**
     * Checks if the SDK event is valid.
     *
     * @param sdkEvent The SDK event to check
     * @return true if the SDK event is valid, otherwise false
     */
    public final boolean isValidSdkEvent(SdkEvent sdkEvent) {
        Intrinsics.checkNotNullParameter(sdkEvent, "sdkEvent");

        // Blank keys and zero or negative counts are both rejected.
        return !StringsKt.isBlank(sdkEvent.getKey()) && sdkEvent.getCount() > 0;
    }

    /**
     * Checks if the SDK event key is enabled.
     *
     * @param key The SDK event key to check
     * @return true if the SDK event key is enabled, otherwise false
     */
    public final boolean isKeyEnabled(String key) {
        Intrinsics.checkNotNullParameter(key, "key");

        Set<String> enabledKeys = this.configs.getEnabledKeys();
        // With no enabled-key set configured, every key counts as disabled.
        return enabledKeys != null ? enabledKeys.contains(key) : false;
    }
}
