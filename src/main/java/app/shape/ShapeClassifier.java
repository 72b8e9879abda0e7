/*
 * Classifies a drawn path as an arrow, line, rectangle, oval or none. It compares the score fields
 * of the best oval, arrow and rectangle candidates from one PathAnalyzer, then rejects the winner
 * if either of its coverage ratios exceeds 0.5.
 */
package app.shape;

import android.graphics.Path;

public class ShapeClassifier {
    public Classification classify(Path path) {
        Classification result = new Classification();
        PathAnalyzer analyzer = new PathAnalyzer(path);
        ScoredCandidate oval = analyzer.findBest(ShapeType.OVAL);
        ScoredCandidate arrow = analyzer.findBestArrow();
        ScoredCandidate rect = analyzer.findBest(ShapeType.RECT);
        // The arrow wins only with a strictly higher score than both others and also needs a
        // stroke length under 100; pixel counts balanced within 10 on both axes make it a LINE
        // instead of an ARROW.
        if (arrow.score > rect.score && arrow.score > oval.score) {
            // Because the check is written as !(x > 0.5), a NaN ratio passes it.
            if (!(arrow.overlapRatio > 0.5f) && !(arrow.emptyRatio > 0.5f) && arrow.totalLength < 100.0f) {
                if (Math.abs(arrow.topCount - arrow.bottomCount) < 10 && Math.abs(arrow.rightCount - arrow.leftCount) < 10) {
                    result.shape = ShapeType.LINE;
                } else {
                    result.shape = ShapeType.ARROW;
                }
                result.angle = arrow.angle;
            } else {
                result.shape = ShapeType.NONE;
            }
            return result;
        }
        // A score tie falls through to the oval branch; Classification.score is filled from the
        // template's offset, not from its score.
        if (rect.score > oval.score) {
            if (!(rect.overlapRatio > 0.5f) && !(rect.emptyRatio > 0.5f)) {
                result.shape = ShapeType.RECT;
                result.angle = rect.angle;
                result.score = rect.offset;
                return result;
            }
            result.shape = ShapeType.NONE;
            return result;
        }
        if (!(oval.overlapRatio > 0.5f) && !(oval.emptyRatio > 0.5f)) {
            result.shape = ShapeType.OVAL;
            result.angle = oval.angle;
            result.score = oval.offset;
            return result;
        }
        result.shape = ShapeType.NONE;
        return result;
    }

    /**
     * Outcome holder: angle and score stay 0 for NONE, and score stays 0 for ARROW and LINE.
     */
    public static class Classification {
        public ShapeType shape;
        public int angle;
        public float score;
    }
}
