/*
 * Marker interface that adds nothing to ReproModeConfig.
 */
package app.renlatro;

import app.repro.ReproModeConfig;

public interface ReproModeSettings extends ReproModeConfig {
}
