package app.repro;

import java.util.Map;

/** Takes the repro modes the app set (feature code to level). */
public interface ReproModesConsumer {
    /**
     * Keys are feature codes, and each value is the level set for that feature.
     */
    void applyModes(Map modesMap);
}
