/*
 * Flags AnrPlugin reads to decide which ANR incident types it tracks.
 */
package anr;

public interface FeatureState {
    boolean isAnrDetectionAllowed();

    boolean isBackgroundAnrAllowed();

    boolean isEnabled();

    void setEnabled(boolean enabled);
}
