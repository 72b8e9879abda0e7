/*
 * Turns frame timestamps into over-threshold frame gaps, with resettable timing state.
 */
package app.frame;

public interface FrameDropsCalculator {
    Long calculateFrameDrops(long nowNs, float dropThreshold);

    void reset();
}
