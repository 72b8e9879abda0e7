/*
 * Holds session replay settings in two kinds of state: fields backed by PreferenceDelegates hold
 * values that a server JSON config sets, and plain boolean fields hold local in-memory switches.
 * updateConfig parses the JSON string and first writes the two log character limits from the top
 * level. If a session_replay object exists, it then writes each availability flag and limit, using
 * a default for every missing key. Getters read back through the same delegates, and the combined
 * capture checks AND a server availability flag with a local switch. applyModes sets the mode
 * flags separately, from a level stored under key 4 of a map.
 */
package norlavo.config;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import app.config2.InstabugLog;

import prefs.PreferenceDelegates;

import attachments.AttachmentRegistry;

import norlavo.NorlaVoProperties;

import util.ExceptionUtilsKt;

import inline.KotlinResult;
import kotlin.ResultKt;

import java.util.Map;

import org.json.JSONObject;

public final class NorlaVoConfig implements NorlaVoConfigSource {
    /**
     * KProperty references passed to each delegate's getValue and setValue. Each getter and setter
     * pair uses a fixed index into this array, for example 12 for maxScreenshotsSizePerSession and
     * 14 for the session link prefix. Reordering the entries would make a delegate receive the
     * wrong property.
     */
    static final KProperty[] properties = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(NorlaVoConfig.class, "srAvailable", "getSrAvailable()Z", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(NorlaVoConfig.class, "networkLogsAvailable", "getNetworkLogsAvailable()Z", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(NorlaVoConfig.class, "networkLogLimit", "getNetworkLogLimit()I", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(NorlaVoConfig.class, "ibgLogsAvailable", "getIbgLogsAvailable()Z", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(NorlaVoConfig.class, "ibgLogsLimit", "getIbgLogsLimit()I", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(NorlaVoConfig.class, "userStepsAvailable", "getUserStepsAvailable()Z", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(NorlaVoConfig.class, "isReproScreenshotsAvailable", "isReproScreenshotsAvailable()Z", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(NorlaVoConfig.class, "screenshotsCompressionQuality", "getScreenshotsCompressionQuality()F", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(NorlaVoConfig.class, "maxSDKSize", "getMaxSDKSize()F", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(NorlaVoConfig.class, "maxLogs", "getMaxLogs()I", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(NorlaVoConfig.class, "samplingRate", "getSamplingRate()I", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(NorlaVoConfig.class, "maxSessionSize", "getMaxSessionSize()F", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(NorlaVoConfig.class, "maxScreenshotsSizePerSession", "getMaxScreenshotsSizePerSession()F", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(NorlaVoConfig.class, "isMonitoringAvailable", "isMonitoringAvailable()Z", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(NorlaVoConfig.class, "internalSessionLinkPrefix", "getInternalSessionLinkPrefix()Ljava/lang/String;", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(NorlaVoConfig.class, "isCallbackEnabled", "isCallbackEnabled()Z", 0))};
    /**
     * Read only by isEnabled; none of the combined capture checks in this class consult it.
     */
    private boolean enabled = true;
    /**
     * Server availability for the feature as a whole; isNorlaVoEnabled requires it together with
     * srEnabled.
     */
    private final ReadWriteProperty srAvailableValue;
    /**
     * Private and assigned only in the constructor, so after construction isNorlaVoEnabled depends
     * on the stored availability alone.
     */
    private boolean srEnabled;
    private final ReadWriteProperty networkLogsAvailableValue;
    /**
     * Local half of isNetworkLogCaptureEnabled; like the other plain switches it starts true, and
     * no method here assigns it later.
     */
    private boolean networkLogsEnabled;
    private final ReadWriteProperty networkLogLimitValue;
    private final ReadWriteProperty ibgLogsAvailableValue;
    private boolean ibgLogsEnabled;
    private final ReadWriteProperty ibgLogsLimitValue;
    private final ReadWriteProperty userStepsAvailableValue;
    private boolean userStepsEnabled;
    private final ReadWriteProperty reproScreenshotsAvailableValue;
    /**
     * Set by applyModes through setScreenshotsEnabled to whether the mode level is above 1.
     */
    private boolean screenshotsEnabled;
    private final ReadWriteProperty screenshotsCompressionValue;
    /**
     * Set by applyModes to the same value as modeOneActive, but the two are read by different
     * methods.
     */
    private boolean modeOneEnabled;
    private final ReadWriteProperty maxSdkSizeValue;
    private final ReadWriteProperty maxLogsValue;
    private final ReadWriteProperty samplingRateValue;
    private final ReadWriteProperty maxSessionSizeValue;
    private final ReadWriteProperty maxScreenshotsSizeValue;
    private final ReadWriteProperty monitoringAvailableValue;
    /**
     * Read by isModeOneNorlaVoEnabled; applyModes keeps it equal to modeOneEnabled.
     */
    private boolean modeOneActive;
    /**
     * Gates isModeTwoCaptureEnabled; applyModes sets it together with screenshotsEnabled.
     */
    private boolean modeTwoEnabled;
    private final ReadWriteProperty internalSessionLinkPrefixValue;
    private final ReadWriteProperty callbackEnabledValue;

    /**
     * Each delegate is built from its matching NorlaVoProperties entry, so every delegated value
     * is read from that entry until updateConfig writes it. All plain boolean switches start true.
     */
    public NorlaVoConfig() {
        NorlaVoProperties srProps = NorlaVoProperties.INSTANCE;
        ReadWriteProperty srAvailableDelegate = PreferenceDelegates.create(srProps.getNorlaVoEnabled());
        this.srAvailableValue = srAvailableDelegate;
        this.srEnabled = true;
        ReadWriteProperty networkLogsAvailableDelegate = PreferenceDelegates.create(srProps.getNetworkEnabled());
        this.networkLogsAvailableValue = networkLogsAvailableDelegate;
        this.networkLogsEnabled = true;
        ReadWriteProperty networkLogLimitDelegate = PreferenceDelegates.create(srProps.getNetworkLimit());
        this.networkLogLimitValue = networkLogLimitDelegate;
        ReadWriteProperty ibgLogsAvailableDelegate = PreferenceDelegates.create(srProps.getInstabugLogEnabled());
        this.ibgLogsAvailableValue = ibgLogsAvailableDelegate;
        this.ibgLogsEnabled = true;
        ReadWriteProperty ibgLogsLimitDelegate = PreferenceDelegates.create(srProps.getInstabugLogLimit());
        this.ibgLogsLimitValue = ibgLogsLimitDelegate;
        ReadWriteProperty userStepsAvailableDelegate = PreferenceDelegates.create(srProps.getUserStepsEnabled());
        this.userStepsAvailableValue = userStepsAvailableDelegate;
        this.userStepsEnabled = true;
        ReadWriteProperty reproScreenshotsAvailableDelegate = PreferenceDelegates.create(srProps.getScreenshotsEnabled());
        this.reproScreenshotsAvailableValue = reproScreenshotsAvailableDelegate;
        this.screenshotsEnabled = true;
        ReadWriteProperty screenshotsCompressionDelegate = PreferenceDelegates.create(srProps.getScreenshotsCompression());
        this.screenshotsCompressionValue = screenshotsCompressionDelegate;
        this.modeOneEnabled = true;
        ReadWriteProperty maxSdkSizeDelegate = PreferenceDelegates.create(srProps.getMaxSdkMb());
        this.maxSdkSizeValue = maxSdkSizeDelegate;
        ReadWriteProperty maxLogsDelegate = PreferenceDelegates.create(srProps.getMaxLogs());
        this.maxLogsValue = maxLogsDelegate;
        ReadWriteProperty samplingRateDelegate = PreferenceDelegates.create(srProps.getSamplingRate());
        this.samplingRateValue = samplingRateDelegate;
        ReadWriteProperty maxSessionSizeDelegate = PreferenceDelegates.create(srProps.getMaxSessionMb());
        this.maxSessionSizeValue = maxSessionSizeDelegate;
        ReadWriteProperty maxScreenshotsSizeDelegate = PreferenceDelegates.create(srProps.getMaxSessionScreenshotsMb());
        this.maxScreenshotsSizeValue = maxScreenshotsSizeDelegate;
        ReadWriteProperty monitoringAvailableDelegate = PreferenceDelegates.create(srProps.getMonitoringAvailable());
        this.monitoringAvailableValue = monitoringAvailableDelegate;
        this.modeOneActive = true;
        this.modeTwoEnabled = true;
        ReadWriteProperty internalSessionLinkPrefixDelegate = PreferenceDelegates.create(srProps.getSessionLink());
        this.internalSessionLinkPrefixValue = internalSessionLinkPrefixDelegate;
        ReadWriteProperty callbackEnabledDelegate = PreferenceDelegates.create(srProps.getCallbackEnabled());
        this.callbackEnabledValue = callbackEnabledDelegate;
    }

    /**
     * Reads the two character limits from the top level of the config, not from session_replay. A
     * missing key falls back to 10240 for network logs and 500 for ibg logs. The same object is
     * returned so that it can be passed straight into parseNorlaVo.
     */
    private final JSONObject parseLogLimits(JSONObject config) {
        setNetworkLogLimit(config.optInt("network_log_char_limit", 10240));
        setIbgLogsLimit(config.optInt("instabug_log_char_limit", 500));
        return config;
    }

    /**
     * When session_replay is absent, nothing is written, null is returned and the earlier values
     * stay. When it is present, every key is read with its own default, so a key missing from a
     * new config resets that setting rather than keeping the old value. For example, an object
     * holding only enabled true gives a sampling rate of 30, a max session size of 15.0 and a max
     * of 500 logs.
     */
    private final JSONObject parseNorlaVo(JSONObject config) {
        JSONObject norlaVo = config.optJSONObject("session_replay");
        if (norlaVo != null) {
            // enabled defaults to false, unlike the other flags, which default to true, so a
            // session_replay object without it switches the feature off.
            setSrAvailable(norlaVo.optBoolean("enabled", false));
            setNetworkLogsAvailable(norlaVo.optBoolean("network", true));
            setUserStepsAvailable(norlaVo.optBoolean("user_steps", true));
            setReproScreenshotsAvailable(norlaVo.optBoolean("screenshots", true));
            // optDouble returns a double that is narrowed to float before it is stored, as with
            // the other size values below.
            setScreenshotsCompressionQuality((float)norlaVo.optDouble("screenshots_compression", 0.25D));
            setIbgLogsAvailable(norlaVo.optBoolean("instabug_log", true));
            setMaxSdkSize((float)norlaVo.optDouble("max_sdk_mb", 50.0D));
            setMaxLogs(norlaVo.optInt("max_logs", 500));
            setSamplingRate(norlaVo.optInt("sampling_rate", 30));
            setMaxSessionSize((float)norlaVo.optDouble("max_session_mb", 15.0D));
            setMaxScreenshotsSizePerSession((float)norlaVo.optDouble("max_session_screenshots_mb", 2.0D));
            setMonitoringAvailable(norlaVo.optBoolean("monitoring_metadata_enabled", true));
            // A missing url gives the literal default broken_link. The not-null check that follows
            // only guards the platform-typed return value.
            String sessionLinkPrefix = norlaVo.optString("url", "broken_link");
            Intrinsics.checkNotNullExpressionValue(sessionLinkPrefix, "optString(SR_SESSION_LIN\u2026SION_LINK_PREFIX_DEFAULT)");
            setInternalSessionLinkPrefix(sessionLinkPrefix);
            setCallbackEnabled(norlaVo.optBoolean("callback_enabled", true));
        }
        return norlaVo;
    }

    /**
     * Each setter boxes its value and writes it through its delegate with the KProperty at the
     * matching index of properties.
     */
    private void setMaxScreenshotsSizePerSession(float f) {
        this.maxScreenshotsSizeValue.setValue(this, properties[12], Float.valueOf(f));
    }

    private void setMaxSessionSize(float f) {
        this.maxSessionSizeValue.setValue(this, properties[11], Float.valueOf(f));
    }

    private void setNetworkLogLimit(int i) {
        this.networkLogLimitValue.setValue(this, properties[2], Integer.valueOf(i));
    }

    private final void setInternalSessionLinkPrefix(String str) {
        this.internalSessionLinkPrefixValue.setValue(this, properties[14], str);
    }

    private void setScreenshotsCompressionQuality(float f) {
        this.screenshotsCompressionValue.setValue(this, properties[7], Float.valueOf(f));
    }

    private void setSamplingRate(int i) {
        this.samplingRateValue.setValue(this, properties[10], Integer.valueOf(i));
    }

    private void setCallbackEnabled(boolean z) {
        this.callbackEnabledValue.setValue(this, properties[15], Boolean.valueOf(z));
    }

    private void setIbgLogsAvailable(boolean z) {
        this.ibgLogsAvailableValue.setValue(this, properties[3], Boolean.valueOf(z));
    }

    private void setNetworkLogsAvailable(boolean z) {
        this.networkLogsAvailableValue.setValue(this, properties[1], Boolean.valueOf(z));
    }

    private void setIbgLogsLimit(int i) {
        this.ibgLogsLimitValue.setValue(this, properties[4], Integer.valueOf(i));
    }

    private void setSrAvailable(boolean z) {
        this.srAvailableValue.setValue(this, properties[0], Boolean.valueOf(z));
    }

    private void setUserStepsAvailable(boolean z) {
        this.userStepsAvailableValue.setValue(this, properties[5], Boolean.valueOf(z));
    }

    private void setMaxLogs(int i) {
        this.maxLogsValue.setValue(this, properties[9], Integer.valueOf(i));
    }

    private void setMaxSdkSize(float f) {
        this.maxSdkSizeValue.setValue(this, properties[8], Float.valueOf(f));
    }

    @Override // norlavo.config.ConfigFlags
    public boolean isNorlaVoEnabled() {
        // Both the local switch and the server availability must be true. Because availability
        // defaults to false when parsed, a session_replay object without enabled makes this false
        // whatever the local switch holds.
        return this.srEnabled && isSrAvailable();
    }

    @Override // norlavo.config.ConfigFlags
    public boolean areNetworkLogsEnabled() {
        // Returns the local switch alone; isNetworkLogCaptureEnabled combines it with the server
        // flag.
        return this.networkLogsEnabled;
    }

    @Override
    public boolean isModeTwoCaptureEnabled() {
        // Needs the mode two switch from applyModes, the feature enabled and server screenshot
        // availability. For example, a mode level of 1 leaves modeTwoEnabled false, so this
        // returns false even when screenshots are available.
        return isModeTwoEnabled() && isNorlaVoEnabled() && isReproScreenshotsAvailable();
    }

    @Override // norlavo.config.ConfigFlags
    public boolean isNetworkLogCaptureEnabled() {
        return isNetworkLogsAvailable() && areNetworkLogsEnabled();
    }

    @Override // norlavo.config.ConfigFlags
    public boolean isUserStepsEnabled() {
        return this.userStepsEnabled;
    }

    /**
     * Only key 4 of the map is consulted. When that key is absent, all four mode flags keep their
     * current values. A value under key 4 that is not an Integer fails the cast with a
     * ClassCastException.
     */
    @Override
    public void applyModes(Map map) {
        boolean hasModeOne;
        Intrinsics.checkNotNullParameter(map, "modesMap");
        Integer num = (Integer) map.get(4);
        if (num != null) {
            // a level above 0 turns on mode one, a level above 1 also turns on mode two
            int modeLevel = num.intValue();
            if (modeLevel > 0) {
                hasModeOne = true;
            } else {
                hasModeOne = false;
            }
            setModeOneEnabled(hasModeOne);
            setModeOneActive(hasModeOne);
            // screenshotsEnabled and modeTwoEnabled both follow the level above 1 test, so here
            // they always change together. For example, level 2 sets all four flags true, while
            // level 1 sets these two false.
            Boolean hasModeTwo = Boolean.valueOf(modeLevel > 1);
            setScreenshotsEnabled(hasModeTwo.booleanValue());
            setModeTwoEnabled(hasModeTwo.booleanValue());
        }
    }

    @Override
    public void setModeTwoEnabled(boolean z) {
        this.modeTwoEnabled = z;
    }

    @Override
    public boolean isModeOneNorlaVoEnabled() {
        // Uses modeOneActive, not modeOneEnabled, combined with isNorlaVoEnabled.
        return isModeOneActive() && isNorlaVoEnabled();
    }

    @Override
    public void setModeOneActive(boolean z) {
        this.modeOneActive = z;
    }

    @Override
    public boolean isModeTwoEnabled() {
        return this.modeTwoEnabled;
    }

    @Override
    public int getModeCount() {
        // A fixed value that depends neither on applyModes nor on any stored setting.
        return 3;
    }

    @Override
    public boolean isModeOneActive() {
        return this.modeOneActive;
    }

    public void setMonitoringAvailable(boolean z) {
        this.monitoringAvailableValue.setValue(this, properties[13], Boolean.valueOf(z));
    }

    /**
     * Public without an override, so it can change isModeOneEnabled independently of
     * modeOneActive.
     */
    public void setModeOneEnabled(boolean z) {
        this.modeOneEnabled = z;
    }

    /**
     * Parsing and every delegate write run inside the try. Malformed JSON, a failing write or any
     * other Throwable becomes a failed result instead of propagating. On failure the error is sent
     * both to AttachmentRegistry.reportError and to the log with a combined message. On success
     * nothing further happens.
     */
    @Override // norlavo.config.NorlaVoConfigSource
    public void updateConfig(String str) {
        Object result;
        Intrinsics.checkNotNullParameter(str, "newConfig");
        try {
            // The limits are written before session_replay is read, so a failure inside
            // parseNorlaVo still leaves the new limits stored.
            result = KotlinResult.b(parseNorlaVo(parseLogLimits(new JSONObject(str))));
        } catch (Throwable throwable) {
            result = KotlinResult.b(ResultKt.createFailure(throwable));
        }
        Throwable error = KotlinResult.d(result);
        if (error != null) {
            String message = ExceptionUtilsKt.combineMessage("Something Went Wrong While Handling Session Replay Configurations Change", error);
            AttachmentRegistry.reportError(error, message);
            InstabugLog.logException("IBG-Core", message, error);
        }
    }

    public void setScreenshotsEnabled(boolean z) {
        this.screenshotsEnabled = z;
    }

    @Override // norlavo.config.EnabledToggle
    public void setEnabled(boolean z) {
        this.enabled = z;
    }

    @Override // norlavo.config.ConfigFlags
    public float getMaxScreenshotsSizePerSession() {
        // Each getter reads through its delegate with the same index that its setter uses. Casting
        // to Number before unboxing accepts any numeric box the delegate returns.
        return ((Number) this.maxScreenshotsSizeValue.getValue(this, properties[12])).floatValue();
    }

    /**
     * Public but not part of any interface; isNorlaVoEnabled and isModeTwoCaptureEnabled reach it
     * indirectly.
     */
    public boolean isSrAvailable() {
        return ((Boolean) this.srAvailableValue.getValue(this, properties[0])).booleanValue();
    }

    @Override // norlavo.config.ConfigFlags
    public float getMaxSdkSize() {
        return ((Number) this.maxSdkSizeValue.getValue(this, properties[8])).floatValue();
    }

    public int getIbgLogsLimit() {
        return ((Number) this.ibgLogsLimitValue.getValue(this, properties[4])).intValue();
    }

    @Override // norlavo.config.ConfigFlags
    public boolean isMonitoringAvailable() {
        return ((Boolean) this.monitoringAvailableValue.getValue(this, properties[13])).booleanValue();
    }

    public int getNetworkLogLimit() {
        return ((Number) this.networkLogLimitValue.getValue(this, properties[2])).intValue();
    }

    @Override // norlavo.config.LogLimitProvider
    public int getLogLimit(String str) {
        Intrinsics.checkNotNullParameter(str, "logType");
        if (Intrinsics.areEqual(str, "IBG_LOG")) {
            return getIbgLogsLimit();
        }
        if (Intrinsics.areEqual(str, "NETWORK_LOG")) {
            return getNetworkLogLimit();
        }
        return Integer.MAX_VALUE;
    }

    @Override // norlavo.config.ConfigFlags
    public boolean isNetworkLogsAvailable() {
        return ((Boolean) this.networkLogsAvailableValue.getValue(this, properties[1])).booleanValue();
    }

    @Override // norlavo.config.ConfigFlags
    public boolean areScreenshotsEnabled() {
        return this.screenshotsEnabled;
    }

    @Override // norlavo.config.ConfigFlags
    public float getScreenshotsCompressionQuality() {
        return ((Number) this.screenshotsCompressionValue.getValue(this, properties[7])).floatValue();
    }

    @Override
    public void setReproScreenshotsAvailable(boolean z) {
        this.reproScreenshotsAvailableValue.setValue(this, properties[6], Boolean.valueOf(z));
    }

    @Override // norlavo.config.ConfigFlags
    public int getMaxLogs() {
        return ((Number) this.maxLogsValue.getValue(this, properties[9])).intValue();
    }

    @Override // norlavo.config.EnabledToggle
    public boolean isEnabled() {
        return this.enabled;
    }

    @Override // norlavo.config.ConfigFlags
    public int getSamplingRate() {
        return ((Number) this.samplingRateValue.getValue(this, properties[10])).intValue();
    }

    @Override // norlavo.config.ConfigFlags
    public boolean isIbgLogsAvailable() {
        return ((Boolean) this.ibgLogsAvailableValue.getValue(this, properties[3])).booleanValue();
    }

    @Override
    public boolean isReproScreenshotsAvailable() {
        return ((Boolean) this.reproScreenshotsAvailableValue.getValue(this, properties[6])).booleanValue();
    }

    @Override // norlavo.config.ConfigFlags
    public boolean isIbgLogsEnabled() {
        return this.ibgLogsEnabled;
    }

    @Override // norlavo.config.ConfigFlags
    public boolean isUserStepsCaptureEnabled() {
        // True only when the server makes user steps available and the local switch is on.
        return isUserStepsAvailable() && isUserStepsEnabled();
    }

    @Override // norlavo.config.ConfigFlags
    public boolean isUserStepsAvailable() {
        return ((Boolean) this.userStepsAvailableValue.getValue(this, properties[5])).booleanValue();
    }

    @Override // norlavo.config.ConfigFlags
    public float getMaxSessionSize() {
        return ((Number) this.maxSessionSizeValue.getValue(this, properties[11])).floatValue();
    }

    @Override // norlavo.config.ConfigFlags
    public boolean isModeOneEnabled() {
        return this.modeOneEnabled;
    }

    @Override // norlavo.config.ConfigFlags
    public boolean isIbgLogCaptureEnabled() {
        // Same pattern as the other capture checks: server availability AND the local switch.
        return isIbgLogsAvailable() && isIbgLogsEnabled();
    }

    @Override // norlavo.config.ConfigFlags
    public boolean isCallbackEnabled() {
        return ((Boolean) this.callbackEnabledValue.getValue(this, properties[15])).booleanValue();
    }
}
