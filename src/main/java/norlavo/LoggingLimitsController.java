/*
 * Decides whether a log or screenshot may be written for the current session replay, returning an
 * integer status, and keeps the byte and write counters that callers feed back after each write.
 * awaitFuture opens a logging period: it resets the session counters and the cooldown window,
 * blocks for an aggregate size from a Future, and sets loggingStarted. clear ends the period, and
 * both query methods then return 64 until awaitFuture runs again. insertSession checks the log
 * type, then aggregate size, then session log size, then the cooldown. queryEvents checks
 * screenshots against aggregate size, screenshot size and bitmap presence.
 */
package norlavo;

import com.instabug.library.util.TimeUtils;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import report.JsonConvertible;
import report.ScreenshotEntry;
import norlavo.config.ConfigFlags;
import util.Logger;
import kotlin.jvm.internal.Intrinsics;

// Status codes: 32 allowed, 64 disabled, 129 aggregate limit, 130 session size limit,
// 131 cool down, 256 no bitmap.
public class LoggingLimitsController implements SessionDataStore {
    private final ConfigFlags configurations;
    /**
     * Counts log writes recorded through removeSession since the last cooldown reset; isOnCooldown
     * compares it with getMaxLogs.
     */
    private int writesSinceCooldown;
    private long aggregateBytes;
    /**
     * While this is -1, isCooldownElapsed subtracts -1 from the current time, so the first check
     * almost surely counts as elapsed and resets the window.
     */
    private long lastCooldownTimestamp = -1L;
    private boolean loggingStarted;
    private long logsBytesWritten;
    private long screenshotBytesWritten;

    public LoggingLimitsController(ConfigFlags configurations) {
        Intrinsics.checkNotNullParameter(configurations, "configurations");
        this.configurations = configurations;
    }

    private long mbToBytes(float mb) {
        // Rounds up to whole bytes: 1.5 MB gives 1.5 * 1048576 = 1572864. The float arithmetic
        // loses precision for large sizes.
        return (long) (float) Math.ceil(mb * 1024f * 1024f);
    }

    private boolean isAggregateLimitReached() {
        boolean stored = aggregateBytes >= mbToBytes(configurations.getMaxSdkSize());
        if (stored) {
            Logger.log("Logs/Screenshots storing blocked (Max aggregate reached)", "IBG-SR", false, 2, null);
        }
        return stored;
    }

    private boolean isLogTypeEnabled(JsonConvertible log) {
        String logType = log.getLogType();
        // The hash selects a case and equals confirms it. Any other type falls through to false,
        // so unknown types are reported as disabled (64).
        switch (logType.hashCode()) {
            case 68645222:
                if (logType.equals("SCREENSHOT")) {
                    return configurations.isReproScreenshotsAvailable();
                }
                break;
            case 213615987:
                if (logType.equals("NETWORK_LOG")) {
                    return configurations.isNetworkLogCaptureEnabled();
                }
                break;
            case -1973708365:
                if (logType.equals("IBG_LOG")) {
                    return configurations.isIbgLogCaptureEnabled();
                }
                break;
            case -1139311936:
                if (logType.equals("USER_STEP")) {
                    return configurations.isUserStepsCaptureEnabled();
                }
                break;
        }
        return false;
    }

    private boolean isOnCooldown() {
        // The comparison uses >=, so reaching exactly getMaxLogs writes already puts storing on
        // cooldown.
        boolean onCooldown = writesSinceCooldown >= configurations.getMaxLogs();
        if (onCooldown) {
            Logger.log("Logs/Screenshots storing is on cool down", "IBG-SR", false, 2, null);
        }
        return onCooldown;
    }

    private boolean isScreenshotEnabled(JsonConvertible log) {
        return Intrinsics.areEqual(log.getLogType(), "SCREENSHOT")
                && configurations.areScreenshotsEnabled();
    }

    private boolean isCooldownElapsed() {
        // The sampling rate is in seconds: a rate of 5 means 5000 ms must pass since the last
        // reset.
        return TimeUtils.currentTimeMillis() - lastCooldownTimestamp
                >= TimeUnit.SECONDS.toMillis(configurations.getSamplingRate());
    }

    /**
     * The reset runs before the count check. Once the window has elapsed the count is zero, so
     * this returns false unless getMaxLogs is zero or less.
     */
    private boolean checkCooldown() {
        if (isCooldownElapsed()) {
            resetCooldown();
        }
        return isOnCooldown();
    }

    private boolean isSessionLogsLimitReached() {
        boolean stored = logsBytesWritten >= mbToBytes(configurations.getMaxSessionSize());
        if (stored) {
            Logger.log("Logs storing blocked (Max logs/session size reached)", "IBG-SR", false, 2, null);
        }
        return stored;
    }

    private boolean isSessionScreenshotsLimitReached() {
        boolean stored = screenshotBytesWritten >= mbToBytes(configurations.getMaxScreenshotsSizePerSession());
        if (stored) {
            Logger.log("Screenshots storing blocked (Max screenshots/session size reached)", "IBG-SR", false, 2, null);
        }
        return stored;
    }

    private void resetCooldown() {
        lastCooldownTimestamp = TimeUtils.currentTimeMillis();
        writesSinceCooldown = 0;
    }

    @Override
    public void removeSession(int sizeBytes) {
        // Each recorded log write counts toward the cooldown quota as well as toward the session
        // log byte total.
        writesSinceCooldown++;
        logsBytesWritten += sizeBytes;
    }

    @Override
    public int queryEvents(ScreenshotEntry log) {
        Intrinsics.checkNotNullParameter(log, "log");
        // Precedence: not started or screenshots off gives 64, then aggregate 129, then session
        // screenshot size 130, then missing bitmap 256, else 32. Screenshots never hit the 131
        // cooldown.
        return (loggingStarted && isScreenshotEnabled(log)) ?
                (isAggregateLimitReached() ? 129 :
                (isSessionScreenshotsLimitReached() ? 130 :
                (log.getBitmap() == null ? 256 : 32))) : 64;
    }

    @Override
    public void awaitFuture(Future aggregateSize) throws InterruptedException, ExecutionException {
        Intrinsics.checkNotNullParameter(aggregateSize, "aggregateSize");
        // The counters are reset before get blocks. If get throws, they stay reset while
        // loggingStarted keeps its previous value.
        lastCooldownTimestamp = TimeUtils.currentTimeMillis();
        writesSinceCooldown = 0;
        logsBytesWritten = 0;
        screenshotBytesWritten = 0;
        Long size = (Long) aggregateSize.get();
        // A null result from the Future keeps the aggregate value from the previous period.
        if (size != null) {
            aggregateBytes = size;
        }
        // Integer division truncates, so 1.5 MB is logged as 1.
        Logger.log("== Aggregate bytes count -> " + (aggregateBytes / (long) (1024 *1024))+"MB(s)", "IBG-SR", false, 2, null);
        loggingStarted = true;
    }

    @Override
    public void clear() {
        loggingStarted = false;
    }

    @Override
    public void deleteOlderThan(long sizeBytes) {
        screenshotBytesWritten += sizeBytes;
    }

    @Override
    public int insertSession(JsonConvertible log) {
        Intrinsics.checkNotNullParameter(log, "log");
        // Same precedence as queryEvents, with cooldown (131) as the last check. checkCooldown may
        // reset the window as a side effect of the query.
        return (loggingStarted && isLogTypeEnabled(log)) ?
                (isAggregateLimitReached() ? 129 :
                (isSessionLogsLimitReached() ? 130 :
                (checkCooldown() ? 131 : 32))) : 64;
    }
}
