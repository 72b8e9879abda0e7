/*
 * Declares the read-only capture settings that the config class exposes: flags set by the server
 * config, local switches, checks that combine the two, and numeric size, log, sampling and
 * compression limits. Because it extends CaptureConfig, an implementer must also meet that
 * contract.
 */
package norlavo.config;

import capture.CaptureConfig;



public interface ConfigFlags extends CaptureConfig {
    boolean areNetworkLogsEnabled();

    boolean areScreenshotsEnabled();

    float getMaxScreenshotsSizePerSession();

    float getMaxSdkSize();

    float getMaxSessionSize();

    int getMaxLogs();

    float getScreenshotsCompressionQuality();

    int getSamplingRate();

    boolean isCallbackEnabled();

    boolean isIbgLogCaptureEnabled();

    boolean isIbgLogsAvailable();

    boolean isIbgLogsEnabled();

    boolean isMonitoringAvailable();

    boolean isModeOneEnabled();

    boolean isNetworkLogCaptureEnabled();

    boolean isNetworkLogsAvailable();

    boolean isNorlaVoEnabled();

    boolean isUserStepsAvailable();

    boolean isUserStepsCaptureEnabled();

    boolean isUserStepsEnabled();
}
