/*
 * Keeps one code-push version string in a delegated property and uses it to tag app version
 * strings. applyCodePushVersion accepts only non-blank input, trims surrounding whitespace, cuts
 * the result to 30 characters and stores it. For null or blank input it stores the sentinel
 * "IBG-CPV-NOT-SET" instead. appendCodePushVersion reads the value back and treats that sentinel
 * as absent. Both entry points are static and go through the single INSTANCE, so all callers share
 * one stored value.
 */
package app.config2;


import kotlin.reflect.KProperty;
import java.util.Arrays;

import kotlin.text.StringsKt;

public final class CodePushVersion {
    /**
     * properties[0] describes storedCodePushVersion and is passed to the store on every get and
     * set.
     */
    static final KProperty[] properties = {Kc.Reflection.mutableProperty1(new Kc.MutablePropertyReference1Impl(CodePushVersion.class, "storedCodePushVersion", "getStoredCodePushVersion()Ljava/lang/String;", 0))};
    public static final CodePushVersion INSTANCE = new CodePushVersion();
    private static final Nc.ReadWriteProperty codePushVersionStore = D8.PreferenceDelegates.preference("ib_code_push_version", "IBG-CPV-NOT-SET");

    private CodePushVersion() {
    }

    public static final String appendCodePushVersion(String appVersion) {
        Kc.Intrinsics.checkNotNullParameter(appVersion, "appVersion");
        String cp = INSTANCE.getStoredCodePushVersion();
        String storedVersion;
        if (Kc.Intrinsics.areEqual(cp, "IBG-CPV-NOT-SET")) {
            storedVersion = null;
        } else {
            storedVersion = cp;
        }

        String result = appVersion;
        // Example: appVersion "2.1" with stored "v7" yields "2.1+codepush:v7"; with the sentinel
        // stored, "2.1" is returned unchanged.
        if (storedVersion != null) {
            Object formatArgs = new Object[]{appVersion, storedVersion};
            result = String.format("%s+codepush:%s", Arrays.copyOf((Object[])formatArgs, ((Object[])formatArgs).length));
            Kc.Intrinsics.checkNotNullExpressionValue(result, "format(this, *args)");
        }

        return result;
    }

    public static final void applyCodePushVersion(String value, boolean shouldLog) {
        String codePushVersion;
        // A non-null value is kept only if it has a non-whitespace character; null or blank input
        // falls through to null and then to the reset.
        resolve: {
            if (value != null) {
                if (INSTANCE.isValidCodePushVersion(value)) {
                    codePushVersion = value;
                    break resolve;
                }
            }

            codePushVersion = null;
        }

        if (codePushVersion != null) {
            CodePushVersion instance = INSTANCE;
            String trimmedCpv = instance.trimCodePushVersion(codePushVersion);
            if (trimmedCpv != null) {
                instance.storeCodePushVersion(trimmedCpv);
                return;
            }
        }

        INSTANCE.resetCodePushVersion(shouldLog);
    }

    private final void resetCodePushVersion(boolean shouldLog) {
        if (shouldLog) {
            InstabugLog.log("IBG-Core", "Code push string is empty. All sessions and reports will be sent with the default app version.");
        }

        // Writing the sentinel rather than clearing is what appendCodePushVersion recognises as
        // having no code-push version.
        this.setStoredCodePushVersion("IBG-CPV-NOT-SET");
    }

    private final boolean isValidCodePushVersion(String codePushVersion) {
        boolean isBlank;
        if (codePushVersion == null) {
            isBlank = true;
        } else {
            isBlank = StringsKt.isBlank(codePushVersion);
        }

        // Inverts the blank check, so true means at least one non-whitespace character.
        return isBlank ^ true;
    }

    private final void storeCodePushVersion(String codePushVersion) {
        this.setStoredCodePushVersion(codePushVersion);
    }

    private final String trimCodePushVersion(String codePushVersion) {
        CharSequence text = (CharSequence)codePushVersion;
        String trimmedCpv = StringsKt.trim(text).toString();
        // Example: "  abc  " becomes "abc"; a 35-character trimmed string keeps its first 30
        // characters and logs a warning.
        if (trimmedCpv.length() <= 30) {
            return trimmedCpv;
        } else {
            InstabugLog.log("IBG-Core", "Code push string exceeds the 30 character limit. Extra trailing characters will be trimmed.");
            String truncated = trimmedCpv.substring(0, 30);
            Kc.Intrinsics.checkNotNullExpressionValue(truncated, "this as java.lang.String…ing(startIndex, endIndex)");
            return truncated;
        }
    }

    public final String getStoredCodePushVersion() {
        return (String)codePushVersionStore.getValue(this, properties[0]);
    }

    public final void setStoredCodePushVersion(String value) {
        Kc.Intrinsics.checkNotNullParameter(value, "<set-?>");
        codePushVersionStore.setValue(this, properties[0], value);
    }
}
