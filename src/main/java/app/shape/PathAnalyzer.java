/*
 * Scores a drawn path against template shapes by rasterizing both onto a 28×28 bitmap and counting
 * which pixels each one covers. The constructor scales the path into the 28-unit box, then
 * measures its length and per-half pixel counts once. findBest rotates each RECT or OVAL template
 * through 0 to 170 degrees, and findBestArrow rotates one arrow through 0 to 350 degrees, scoring
 * every rotation against the stored path. Each list's winner is the candidate with the most
 * overlap pixels, not the highest score. The shared Paint's color is reset before every drawing,
 * and the methods rely on that order.
 */
package app.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PathAnalyzer {
    private Paint paint = new Paint();
    /**
     * These are set once from the normalized path in measurePath and copied into every
     * ScoredCandidate, so they describe the user's stroke and not the candidate.
     */
    private float length;
    private int leftCount;
    private int topCount;
    private int rightCount;
    private int bottomCount;
    private int pixelCount;
    private final Path path;

    public PathAnalyzer(Path path) {
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(2.0f);
        // Normalizing first puts the stroke in the same 0–28 box the templates use, so pixel
        // positions are comparable.
        this.path = PathUtils.normalize(path);
        measurePath(this.path);
    }

    /**
     * Mean of the candidates' score fields; an empty list divides 0 by 0 and gives NaN.
     */
    private float averageCoverage(List list) {
        float sum = 0.0f;
        for (ScoredCandidate candidate : (List<ScoredCandidate>) list) {
            sum += candidate.score;
        }
        return sum / (float)list.size();
    }

    /**
     * path is the template and path2 the stroke being classified. The template is drawn alone
     * first so its pixels n can be counted, and then the stroke is drawn over it on the same
     * bitmap.
     */
    private ScoredCandidate scoreCandidate(Path path, Path path2) {
        Bitmap bitmap2 = Bitmap.createBitmap((int)28, (int)28, (Bitmap.Config)Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap2);
        this.paint.setColor(-16777216);
        canvas.drawPath(path, this.paint);
        int[] arrn = new int[784];
        bitmap2.getPixels(arrn, 0, 28, 0, 0, 28, 28);
        int n = 0;
        int n2 = 0;
        while (n2 < 784) {
            int n3 = arrn[n2] == -16777216 ? 1 : 0;
            n += n3;
            ++n2;
        }
        // The second color is translucent, so where it lands on the template it blends to a
        // distinct value; that value is how overlap pixels are told apart.
        this.paint.setColor(-2130706433);
        canvas.drawPath(path2, this.paint);
        int[] arrn2 = new int[784];
        bitmap2.getPixels(arrn2, 0, bitmap2.getWidth(), 0, 0, 28, 28);
        ScoredCandidate scoredCandidate = new ScoredCandidate();
        float f = 0.0f;
        float f2 = 0.0f;
        int grayCount = 0;
        // Gray pixels are where both strokes overlap; white-translucent only the second, black only the first.
        for (int i = 0; i < 784; i++) {
            int pixel = arrn2[i];
            if (pixel == -8355712) {
                grayCount++;
            } else if (pixel == -2130706433) {
                f2 += 1.0f;
            } else if (pixel == -16777216) {
                f += 1.0f;
            }
        }
        scoredCandidate.grayCount = grayCount;
        // overlapRatio is the share of the stroke's pixels that the template misses, and
        // emptyRatio is the share of template pixels that the stroke misses; score averages the
        // two complements with overlap pixels over n. Example: n = 100, 40 template-only, 60
        // overlap, 20 stroke-only and pixelCount 80 give emptyRatio 0.4, overlapRatio 0.25 and
        // score (0.6 + 0.75 + 0.6) / 3 = 0.65. A zero n or pixelCount gives NaN or infinity, not
        // an exception.
        scoredCandidate.overlapRatio = f2 / (float)pixelCount;
        scoredCandidate.emptyRatio = f / (float)n;
        scoredCandidate.score = (1.0f - scoredCandidate.emptyRatio + 1.0f - scoredCandidate.overlapRatio + (float)grayCount / (float)n) / 3.0f;
        scoredCandidate.leftCount = leftCount;
        scoredCandidate.topCount = topCount;
        scoredCandidate.rightCount = rightCount;
        scoredCandidate.bottomCount = bottomCount;
        scoredCandidate.totalLength = length;
        return scoredCandidate;
    }

    /**
     * n is the first rotation index (inclusive), n2 the end (exclusive) and n3 the degrees per
     * step. So (0, 18, 10) gives angles 0, 10, …, 170 for each of the 12 templates, 216 candidates
     * in all. Only RECT and OVAL have templates; any other type yields an empty list.
     */
    private List generateCandidates(ShapeType shapeType, int n, int n2, int n3) {
        ArrayList arrayList = new ArrayList();
        List list = ShapeTemplates.getTemplates(shapeType);
        if (list == null || list.isEmpty()) {
            return arrayList;
        }
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            Candidate candidate = (Candidate)iterator.next();
            for (int i = n; i < n2; i++) {
                int angle = i * n3;
                ScoredCandidate scoredCandidate = this.scoreCandidate(PathUtils.rotate(candidate.path, angle), this.path);
                scoredCandidate.angle = angle;
                scoredCandidate.offset = candidate.offset;
                arrayList.add(scoredCandidate);
                // An OVAL template whose offset is exactly 0 is scored at its first angle only;
                // every other template gets the full rotation range.
                if (shapeType != ShapeType.OVAL || candidate.offset != 0.0f) continue;
                break;
            }
        }
        return arrayList;
    }

    /**
     * PathMeasure.getLength measures only the first contour. Each pixel that exactly matches the
     * stroke color is counted once as top or bottom and once as left or right, so topCount +
     * bottomCount and leftCount + rightCount both equal pixelCount.
     */
    private void measurePath(Path path) {
        PathMeasure pathMeasure = new PathMeasure(path, false);
        this.length = pathMeasure.getLength();
        Bitmap bitmap = Bitmap.createBitmap((int)28, (int)28, (Bitmap.Config)Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        this.paint.setColor(-65536);
        canvas.drawPath(path, this.paint);
        int[] arrn = new int[28 * 28];
        bitmap.getPixels(arrn, 0, 28, 0, 0, 28, 28);
        int nn = 0;
        // Count stroke pixels per half of the 28x28 grid.
        while (nn < 784) {
            if (arrn[nn] == -65536) {
                ++this.pixelCount;
                // Index 392 is 14 rows of 28, the first pixel of the lower half, and the column is
                // the index modulo 28. Example: index 400 is row 14, column 8, so it counts as
                // bottom and left.
                if (nn < 392) {
                    ++this.topCount;
                } else {
                    ++this.bottomCount;
                }
                if (nn % 28 < 14) {
                    ++this.leftCount;
                } else {
                    ++this.rightCount;
                }
            }
            ++nn;
        }
    }

    /**
     * Rotates the single arrow template in 10-degree steps over 36 positions, so list index k
     * holds angle 10·k; findBestArrow depends on that mapping.
     */
    private List scanCandidates(Path path) {
        ArrayList arrayList = new ArrayList();
        Path path2 = ShapeTemplates.buildArrow();
        int n = 0;
        while (n < 36) {
            // n is multiplied by 10 in place for the rotation and divided back below before the
            // increment, so the loop counter still runs from 0 to 35.
            ScoredCandidate scoredCandidate = this.scoreCandidate(PathUtils.rotate(path2, n *= 10), path);
            scoredCandidate.angle = n;
            arrayList.add(scoredCandidate);
            n /= 10;
            ++n;
        }
        return arrayList;
    }

    public ScoredCandidate findBestArrow() {
        List list = this.scanCandidates(this.path);
        // Collections.max uses compareTo, so this picks the rotation with the most overlap pixels.
        ScoredCandidate bestCandidate = (ScoredCandidate)Collections.max(list);
        // The best rotation is kept when its angle is near horizontal (0–20, 160–200 or 340–360)
        // or when its direction agrees with the stroke's getSide; otherwise the opposite rotation
        // is used. Example: a best angle of 90 with side TOP fails every test, so the candidate at
        // 270, index 27, is returned.
        if (bestCandidate.angle >= 0 && bestCandidate.angle <= 20 || bestCandidate.angle <= 360 && bestCandidate.angle >= 340 || bestCandidate.angle >= 160 && bestCandidate.angle <= 200 || bestCandidate.angle > 180 && bestCandidate.getSide() == ScoredCandidate.Side.TOP || bestCandidate.angle < 180 && bestCandidate.getSide() == ScoredCandidate.Side.BOTTOM) {
            return bestCandidate;
        }
        int n = bestCandidate.angle < 180 ? bestCandidate.angle + 180 : bestCandidate.angle - 180;
        n /= 10;
        ScoredCandidate result = (ScoredCandidate)list.get(n);
        // averageScore is set only on this flipped result; the early return above leaves it at 0.
        result.averageScore = averageCoverage(list);
        return result;
    }

    /**
     * shapeType must be RECT or OVAL, because any other type gives an empty list and
     * Collections.max throws NoSuchElementException. The returned candidate has the most overlap
     * pixels and carries the mean score of all candidates.
     */
    public ScoredCandidate findBest(ShapeType shapeType) {
        List list = this.generateCandidates(shapeType, 0, 18, 10);
        ScoredCandidate best = (ScoredCandidate)Collections.max(list);
        best.averageScore = this.averageCoverage(list);
        return best;
    }
}
