/*
 * Combines the flag, capture-mode, log-limit and toggle interfaces with updateConfig, which takes
 * the raw JSON config text. FACTORY gives callers the Factory singleton as their way to get an
 * implementation.
 */
package norlavo.config;

import capture.CaptureModeHandler;

public interface NorlaVoConfigSource extends ConfigFlags, CaptureModeHandler, LogLimitProvider, EnabledToggle {
    public static final Factory FACTORY = Factory.INSTANCE;

    void updateConfig(String str);

    /**
     * Only factory for the interface; each create call returns a new NorlaVoConfig.
     */
    public final class Factory {
        static final Factory INSTANCE = new Factory();

        private Factory() {
        }

        public final NorlaVoConfigSource create() {
            NorlaVoConfigSource norlaVoConfig = new NorlaVoConfig();
            return norlaVoConfig;
        }
    }
}
