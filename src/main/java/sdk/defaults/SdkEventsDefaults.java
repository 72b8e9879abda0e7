package sdk.defaults;

import sdk.events.CountingSdkEventsManager;
import sdk.events.SdkEventsManager;

import sdkevent.SdkEvent;

/**
 * The SDK's own diagnostic events: one events manager that counts them, and the logger that feeds
 * it.
 */
public final class SdkEventsDefaults {
    public static final SdkEventsDefaults INSTANCE = new SdkEventsDefaults();
    /**
     * One counting manager is shared by both getters and the logger.
     */
    private static final CountingSdkEventsManager EVENTS_MANAGER = new CountingSdkEventsManager();
    private static final Logger LOGGER = new Logger();

    private SdkEventsDefaults() {
    }

    public static Logger getLogger() {
        return LOGGER;
    }

    public SdkEventsManager getEventsManager() {
        return EVENTS_MANAGER;
    }

    public SdkEventsManager getDefaultEventsManager() {
        return EVENTS_MANAGER;
    }

    /**
     * Counts each logged event under its key: a plain log counts once, a log with a level counts
     * the level.
     */
    public static final class Logger {
        /**
         * The given count is added under the key. The stack trace is not kept.
         */
        public void log(String key, int count, StackTraceElement[] stackTrace) {
            EVENTS_MANAGER.addEvent(new SdkEvent(key, count));
        }

        /**
         * This counts exactly as log does.
         */
        public void logWithLevel(String key, int count, StackTraceElement[] stackTrace) {
            EVENTS_MANAGER.addEvent(new SdkEvent(key, count));
        }
    }
}
