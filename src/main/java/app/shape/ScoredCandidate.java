/*
 * Result of scoring one template rotation: its angle and template offset, the coverage ratios and
 * score, and the stroke's length and per-half pixel counts.
 */
package app.shape;

public class ScoredCandidate implements Comparable {
    int angle;
    float totalLength;
    float score;
    float offset;
    float overlapRatio;
    float emptyRatio;
    float averageScore;
    int grayCount;
    int leftCount;
    int rightCount;
    int topCount;
    int bottomCount;

    /**
     * Orders only by grayCount and ignores score, so sorting or Collections.max ranks candidates
     * by overlap pixel count; equal counts compare as equal.
     */
    public int compareByCount(ScoredCandidate scoredCandidate) {
        if (scoredCandidate.grayCount > this.grayCount) {
            return -1;
        }
        if (scoredCandidate.grayCount < this.grayCount) {
            return 1;
        }
        return 0;
    }

    @Override
    public int compareTo(Object obj) {
        return compareByCount((ScoredCandidate) obj);
    }

    /**
     * Only TOP or BOTTOM is returned, and a tie counts as TOP.
     */
    public Side getSide() {
        if (bottomCount > topCount) {
            return Side.BOTTOM;
        }
        return Side.TOP;
    }

    public enum Side {
        LEFT,
        TOP,
        RIGHT,
        BOTTOM;
    }
}
