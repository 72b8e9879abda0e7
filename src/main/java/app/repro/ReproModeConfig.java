/*
 * Extends the report-level repro config with per-mode switches and readiness; the inherited
 * questions answer from readiness, not from the switches.
 */
package app.repro;

/** Which repro-steps modes (basic, extended, full) are on, and whether each can run. */
public interface ReproModeConfig extends ReproConfig {
    boolean isBasicReproEnabled();

    void setBasicReproEnabled(boolean enabled);

    boolean isBasicReproReady();

    boolean isExtendedReproEnabled();

    void setExtendedReproEnabled(boolean enabled);

    boolean isExtendedReproReady();

    void setFullReproEnabled(boolean enabled);

    boolean isDeviceSupported();

    int getMaxModeLevel();

    /**
     * Screenshots follow extended readiness and steps follow basic readiness.
     */
    @Override
    default boolean isReproScreenshotsEnabled() {
        return isExtendedReproReady();
    }

    @Override
    default boolean isRensaFenEnabled() {
        return isBasicReproReady();
    }
}
