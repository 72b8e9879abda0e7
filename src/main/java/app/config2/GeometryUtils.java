/*
 * Static 2D geometry helpers for drawing code, working on PointF values or on two-element double
 * arrays that hold x then y. Angles are given in degrees and converted to radians before any trig
 * call. Point-to-line distance divides the cross product of the two offsets by the line's length.
 * The polar and rotation helpers write into a PointF the caller supplies, and getPathPoints
 * samples a Path at whole-unit steps.
 */
package app.config2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public abstract class GeometryUtils {
    public static PointF polarToPoint(float distance, float degrees, PointF center) {

        PointF pointF = new PointF();
        writePolarPoint(distance, degrees, center, pointF);
        return pointF;
    }

    public static void drawLine(Canvas canvas, PointF a, PointF b, Paint paint) {
        canvas.drawLine(a.x, a.y, b.x, b.y, paint);
    }

    public static double distance(double[] pt1, double[] pt2) {
        double dx = pt1[0] - pt2[0];
        double dy = pt1[1] - pt2[1];
        return Math.sqrt(dx * dx + dy * dy);
    }

    public static PointF midpoint(PointF first, PointF second) {
        PointF middle = new PointF();
        middle.x = (first.x + second.x) / 2.0F;
        middle.y = (first.y + second.y) / 2.0F;
        return middle;
    }

    public static double pointToLineDistance(PointF lineStart, PointF lineEnd, PointF point) {
        return pointToLineDistanceArrays(new double[]{lineStart.x, lineStart.y}, new double[]{lineEnd.x, lineEnd.y}, new double[]{point.x, point.y});
    }

    public static double pointToLineDistanceArrays(double[] lineStart, double[] lineEnd, double[] point) {
        // Example: the line (0,0) to (2,0) and the point (1,3) give a cross product of 6 over a
        // length of 2, so the result is 3. When the two line ends coincide this becomes 0/0, which
        // gives NaN.
        return Math.abs(crossProduct(lineStart, lineEnd, point) / distance(lineStart, lineEnd));
    }

    public static double crossProduct(double[] start, double[] end, double[] point) {
        double[] vec1 = new double[]{end[0] - start[0], end[1] - start[1]};
        double[] vec2 = new double[]{point[0] - start[0], point[1] - start[1]};
        return vec1[0] * vec2[1] - vec1[1] * vec2[0];
    }

    public static float angleBetween(float x1, float y1, float x2, float y2) {
        // This is the angle of the vector from the second point to the first, in (-180, 180]; for
        // (0,1) and (0,0) it is 90.
        return (float) Math.toDegrees(Math.atan2(y1 - y2, x1 - x2));
    }

    /**
     * Writes into receiver instead of allocating a new point. Example: distance 10 at 90 degrees
     * from (5,5) gives about (5,15), because Android's y axis points down.
     */
    public static void writePolarPoint(float distance, float degrees, PointF relativeTo, PointF receiver) {
        double value = degrees * 3.141592653589793 / 180.0;
        receiver.x = (float) (Math.cos(value) * distance) + relativeTo.x;
        receiver.y = (float) (distance * Math.sin(value)) + relativeTo.y;
    }

    public static PointF rotatePoint(float whereX, float whereY, float degrees, PointF target) {
        double value = degrees * 3.141592653589793 / 180.0;
        double sin = Math.sin(value);
        double cos = Math.cos(value);
        double dx = target.x - whereX;
        double dy = target.y - whereY;
        // Both lines read the old dx and dy, which is why those were copied out before target is
        // overwritten.
        target.x = (float) (dx * cos - dy * sin) + whereX;
        target.y = (float) (dx * sin + dy * cos) + whereY;
        return target;
    }

    public static final List<PointF> getPathPoints(Path path) {
        List<PointF> points = new ArrayList<>();
        PathMeasure pathMeasure = new PathMeasure(path, false);
        float length = pathMeasure.getLength();
        float[] pos = new float[2];
        // Sample one point per unit of path length
        int step = 0;
        while (true) {
            float position = step;
            // Positions run 0, 1, 2 and so on while they stay below the length, so a length of 3.5
            // gives four points and leaves out the path's end. A zero-length path gives an empty
            // list.
            if (!(position < length)) {
                return points;
            }
            pathMeasure.getPosTan(position, pos, null);
            points.add(new PointF(pos[0], pos[1]));
            step++;
        }
    }
}
