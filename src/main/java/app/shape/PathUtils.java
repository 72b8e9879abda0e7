/*
 * Geometry helpers that fit a path into the 28-unit square and rotate it; both return a new path
 * and leave the input unchanged.
 */
package app.shape;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

public abstract class PathUtils {
    private static final RectF TARGET_BOUNDS = new RectF(0.0f, 0.0f, 28.0f, 28.0f);

    public static Path normalize(Path path) {
        Path result = new Path(path);
        RectF bounds = new RectF();
        result.computeBounds(bounds, true);
        Matrix matrix = new Matrix();
        // CENTER scaling keeps the aspect ratio, so the longer side of the bounds fills 28 units
        // and the shorter side is centered.
        matrix.setRectToRect(bounds, TARGET_BOUNDS, Matrix.ScaleToFit.CENTER);
        result.transform(matrix);
        return result;
    }

    public static Path rotate(Path path, int n) {
        Path result = new Path(path);
        Matrix matrix = new Matrix();
        matrix.postRotate((float)n, 14.0f, 14.0f);
        result.transform(matrix);
        // Renormalizing after the rotation about the box center (14, 14) makes the rotated shape
        // fill the box again.
        return PathUtils.normalize(result);
    }
}
