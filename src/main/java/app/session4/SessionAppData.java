/*
 * Holds seven descriptive strings about the app and device. SessionAppDataFactory.fromDataProvider
 * fills them from an AppDataProvider, and fillMap writes them under short keys into the map being
 * built by Session.toMap. In that toMap chain, this step runs after user data and before start
 * time. equals and hashCode compare all seven values, and with no setters a change of app data
 * means building a new instance.
 */
package app.session4;

import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import providers.AppDataProvider;

/**
 * Represents the immutable application-specific data associated with a session.
 * This class captures static information about the app instance that does not change during a session.
 *
 * @property appToken The unique token identifying the application.
 * @property os The operating system and version.
 * @property device The device model and manufacturer.
 * @property appVersion The version of the application installed.
 * @property sdkVersion The version of the SDK.
 * @property locale The user's locale language setting.
 * @property screenSize The screen resolution and density in a formatted string.
 */
public final class SessionAppData {
    /**
     * Stateless factory used by Session.withEvent and SessionFactory.create.
     */
    public static final SessionAppDataFactory factory = new SessionAppDataFactory(null);
    private final String appToken;
    private final String os;
    private final String device;
    private final String appVersion;
    private final String sdkVersion;
    private final String locale;
    private final String screenSize;


    public SessionAppData(
            String appToken,
            String os,
            String device,
            String appVersion,
            String sdkVersion,
            String locale,
            String screenSize
    ) {
        this.appToken = appToken;
        this.os = os;
        this.device = device;
        this.appVersion = appVersion;
        this.sdkVersion = sdkVersion;
        this.locale = locale;
        this.screenSize = screenSize;
    }

    /**
     * Writes into and returns the same map it receives, so Session.toMap can chain it; existing
     * entries under these keys are replaced.
     */
    public Map fillMap(Map map) {

        // os and de are put even when their value is null, while av, sv, at, lc and sz are skipped
        // when null.
        map.put("os", this.os);
        map.put("de", this.device);
        String str = this.appVersion;

        if (str != null) {
            map.put("av", str);
        }

        String str2 = this.sdkVersion;
        if (str2 != null) {
            map.put("sv", str2);
        }

        String str3 = this.appToken;
        if (str3 != null) {
            map.put("at", str3);
        }
        String str4 = this.locale;
        if (str4 != null) {
            map.put("lc", str4);
        }
        String str5 = this.screenSize;
        if (str5 != null) {
            map.put("sz", str5);
        }
        return map;
    }

    public final String getAppToken() {
        return this.appToken;
    }

    public final String getAppVersion() {
        return this.appVersion;
    }

    public final String getDevice() {
        return this.device;
    }

    public final String getLocale() {
        return this.locale;
    }

    public final String getOs() {
        return this.os;
    }

    public final String getScreenSize() {
        return this.screenSize;
    }

    public final String getSdkVersion() {
        return this.sdkVersion;
    }

    /**
     * All seven fields are compared with the null-tolerant Intrinsics.areEqual, so two instances
     * with the same null fields are equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SessionAppData)) {
            return false;
        }
        SessionAppData sessionAppData = (SessionAppData) other;
        return Intrinsics.areEqual(this.appToken, sessionAppData.appToken) && Intrinsics.areEqual(this.os, sessionAppData.os) && Intrinsics.areEqual(this.device, sessionAppData.device) && Intrinsics.areEqual(this.appVersion, sessionAppData.appVersion) && Intrinsics.areEqual(this.sdkVersion, sessionAppData.sdkVersion) && Intrinsics.areEqual(this.locale, sessionAppData.locale) && Intrinsics.areEqual(this.screenSize, sessionAppData.screenSize);
    }

    /**
     * Uses the same field order as equals with multiplier 31; a null appToken, appVersion,
     * sdkVersion, locale or screenSize contributes 0.
     */
    public int hashCode() {
        String str = this.appToken;
        int hashCode = ((((((str == null ? 0 : str.hashCode()) * 31) + this.os.hashCode()) * 31) + this.device.hashCode()) * 31);
        String str2 = this.appVersion;
        int hashCode2 = (hashCode + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.sdkVersion;
        int hashCode3 = (hashCode2 + (str3 == null ? 0 : str3.hashCode())) * 31;
        String str4 = this.locale;
        int hashCode4 = (hashCode3 + (str4 == null ? 0 : str4.hashCode())) * 31;
        String str5 = this.screenSize;
        return hashCode4 + (str5 != null ? str5.hashCode() : 0);
    }

    public String toString() {
        return "SessionAppData(" + "appToken=" + this.appToken + ", " + "os=" + this.os + ", " + "device=" + this.device + ", " + "appVersion=" + this.appVersion + ", " + "sdkVersion=" + this.sdkVersion + ", " + "locale=" + this.locale + ", " + "screenSize=" + this.screenSize + ")";
    }

    public static final class SessionAppDataFactory {
        private SessionAppDataFactory() {
        }

        public /* synthetic */ SessionAppDataFactory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Reads each provider getter once, in constructor parameter order, and stores the results
         * as returned.
         */
        public final SessionAppData fromDataProvider(AppDataProvider dataProvider) {
            return new SessionAppData(dataProvider.getAppToken(),
                    dataProvider.getOs(),
                    dataProvider.getDevice(),
                    dataProvider.getAppVersion(),
                    dataProvider.getSdkVersion(),
                    dataProvider.getLocale(),
                    dataProvider.getScreenSize()
            );
        }
    }
}
