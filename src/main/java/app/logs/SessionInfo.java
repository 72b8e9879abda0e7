/*
 * Holds session details: app token, OS version, SDK version and free memory. They are set once,
 * through the public constructor or through Builder. toString renders them as a multi-line text
 * block.
 */
package app.logs;

public class SessionInfo {
    private String appToken;
    private long freeMemory;
    private String osVersion;
    private String sdkVersion;

    public String getAppToken() {
        return this.appToken;
    }

    public long getFreeMemory() {
        return this.freeMemory;
    }

    public String getOsVersion() {
        return this.osVersion;
    }

    public String getSdkVersion() {
        return this.sdkVersion;
    }

    @Override
    public String toString() {
        // The block begins with a newline and "session started" and ends with two newlines, so it
        // stands apart from the surrounding text; a null field prints as "null".
        return "\nsession started\nAppToken: " + getAppToken() + "\nOS Version: " + getOsVersion() + "\nsdk version: " + getSdkVersion() + "\nfree memory: " + getFreeMemory() + "\n\n";
    }

    public SessionInfo(String appToken, String osVersion, String sdkVersion, long freeMemory) {
        this.appToken = appToken;
        this.osVersion = osVersion;
        this.sdkVersion = sdkVersion;
        this.freeMemory = freeMemory;
    }

    public static class Builder {
        private String appToken;
        private long freeMemory;
        private String osVersion;
        private String sdkVersion;

        public Builder setAppToken(String appToken) {
            this.appToken = appToken;
            return this;
        }

        public Builder setOsVersion(String osVersion) {
            this.osVersion = osVersion;
            return this;
        }

        public Builder setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        public Builder setFreeMemory(long freeMemory) {
            this.freeMemory = freeMemory;
            return this;
        }

        /**
         * Fields without a setter call stay null, and freeMemory stays 0.
         */
        public SessionInfo build() {
            return new SessionInfo(this.appToken, this.osVersion, this.sdkVersion, this.freeMemory);
        }
    }
}
