/*
 * Holds default settings in one instance, each setting a pair of a configuration key and its
 * default value. The pairs are built once in the static initializer and exposed only through
 * getters, and nothing here reads or changes them at run time. The default values are booleans,
 * integers, floats and one string, so callers must cast each pair's second element to its own
 * type.
 */
package norlavo;

import kotlin.Pair;
import kotlin.TuplesKt;

public final class NorlaVoProperties {
   /**
    * Set first in the static block, and the private constructor keeps it the only instance.
    */
   public static final NorlaVoProperties INSTANCE;
   private static final Pair norlaVoEnabled;
   private static final Pair networkEnabled;
   private static final Pair networkLimit;
   private static final Pair instabugLogEnabled;
   private static final Pair instabugLogLimit;
   private static final Pair userStepsEnabled;
   private static final Pair screenshotsEnabled;
   private static final Pair screenshotsCompression;
   private static final Pair maxSdkMb;
   private static final Pair maxLogs;
   private static final Pair samplingRate;
   private static final Pair maxSessionMb;
   private static final Pair maxSessionScreenshotsMb;
   private static final Pair monitoringAvailable;
   private static final Pair sessionLink;
   private static final Pair callbackEnabled;

   private NorlaVoProperties() {
   }

   public final Pair getCallbackEnabled() {
      return callbackEnabled;
   }

   public final Pair getInstabugLogLimit() {
      return instabugLogLimit;
   }

   public final Pair getMaxSessionScreenshotsMb() {
      return maxSessionScreenshotsMb;
   }

   public final Pair getMaxSessionMb() {
      return maxSessionMb;
   }

   public final Pair getMonitoringAvailable() {
      return monitoringAvailable;
   }

   public final Pair getNetworkLimit() {
      return networkLimit;
   }

   public final Pair getScreenshotsCompression() {
      return screenshotsCompression;
   }

   public final Pair getScreenshotsEnabled() {
      return screenshotsEnabled;
   }

   public final Pair getSessionLink() {
      return sessionLink;
   }

   public final Pair getNorlaVoEnabled() {
      return norlaVoEnabled;
   }

   public final Pair getInstabugLogEnabled() {
      return instabugLogEnabled;
   }

   public final Pair getMaxLogs() {
      return maxLogs;
   }

   public final Pair getMaxSdkMb() {
      return maxSdkMb;
   }

   public final Pair getNetworkEnabled() {
      return networkEnabled;
   }

   public final Pair getSamplingRate() {
      return samplingRate;
   }

   public final Pair getUserStepsEnabled() {
      return userStepsEnabled;
   }

   static {
      INSTANCE = new NorlaVoProperties();
      // The main switch defaults to false, while the feature switches below default to true.
      norlaVoEnabled = TuplesKt.to("session_replay_enabled", false);
      networkEnabled = TuplesKt.to("session_replay_network", true);
      // Integer literals are boxed as Integer, so this default of 10240 must be read as Integer,
      // not Long.
      networkLimit = TuplesKt.to("session_replay_network_limit", 10240);
      instabugLogEnabled = TuplesKt.to("session_replay_instabug_log", true);
      // One boxed 500 is shared by instabugLogLimit and maxLogs, so changing this value changes
      // both defaults.
      Integer logLimit = 500;
      instabugLogLimit = TuplesKt.to("session_replay_instabug_log_limit", logLimit);
      userStepsEnabled = TuplesKt.to("session_replay_user_steps", true);
      screenshotsEnabled = TuplesKt.to("session_replay_screenshots", true);
      // The F suffix boxes these defaults as Float, so casting the second element to Double would
      // throw ClassCastException.
      screenshotsCompression = TuplesKt.to("session_replay_screenshots_compression", 0.25F);
      maxSdkMb = TuplesKt.to("session_replay_max_sdk_mb", 50.0F);
      maxLogs = TuplesKt.to("session_replay_max_logs", logLimit);
      samplingRate = TuplesKt.to("session_replay_sampling_rate", 30);
      maxSessionMb = TuplesKt.to("session_replay_max_session_mb", 15.0F);
      maxSessionScreenshotsMb = TuplesKt.to("session_replay_max_session_screenshots_mb", 2.0F);
      monitoringAvailable = TuplesKt.to("session_replay_monitoring_available", true);
      // This is the only default that is a String.
      sessionLink = TuplesKt.to("sr_session_link", "broken_link");
      callbackEnabled = TuplesKt.to("session_replay_callback_enabled", true);
   }
}
