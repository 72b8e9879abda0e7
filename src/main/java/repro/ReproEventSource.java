package repro;

import capture.CaptureModeHandler;

/**
 * Told when the capture modes of the repro steps change.
 */
public interface ReproEventSource {
    void notifyConfigChanged(CaptureModeHandler config);
}
