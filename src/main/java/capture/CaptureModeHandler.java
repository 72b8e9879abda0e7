package capture;

import java.util.Map;

/**
 * The capture modes of the repro steps (mode one, the steps; mode two, their screenshots), as the
 * host app's repro configuration sets them.
 */
public interface CaptureModeHandler {
    /**
     * Takes the host app's repro configuration as mode keys mapped to their values.
     */
    void applyModes(Map modesMap);

    boolean isModeOneActive();

    void setModeOneActive(boolean active);

    boolean isModeOneNorlaVoEnabled();

    boolean isModeTwoEnabled();

    void setModeTwoEnabled(boolean enabled);

    boolean isModeTwoCaptureEnabled();

    int getModeCount();
}
