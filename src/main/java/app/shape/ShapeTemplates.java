/*
 * Builds the template paths the analyzer matches against: one horizontal arrow spanning the
 * 28-unit box, and two lists of 12 rectangles or ovals that get narrower step by step. Each list
 * is built lazily and cached in a static field, so it is shared across all analyzers.
 */
package app.shape;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import app.config2.GeometryUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class ShapeTemplates {
    private static List rectTemplates;
    private static List ovalTemplates;

    public static Path buildArrow() {
        // The shaft runs along the middle row from (0, 14) to (28, 14). The head is a separate
        // contour through (28, 14) and two points 9 units out, which GeometryUtils computes at the
        // shaft direction plus 225 and plus 135 degrees.
        PointF head = new PointF(0.0f, 14.0f);
        PointF tail = new PointF(28.0f, 14.0f);
        float dir = GeometryUtils.angleBetween(tail.x, tail.y, head.x, head.y);
        PointF arm1 = GeometryUtils.polarToPoint(9.0f, dir + 225.0f, tail);
        PointF arm2 = GeometryUtils.polarToPoint(9.0f, dir + 135.0f, tail);
        Path path = new Path();
        path.moveTo(head.x, head.y);
        path.lineTo(tail.x, tail.y);
        path.moveTo(arm1.x, arm1.y);
        path.lineTo(tail.x, tail.y);
        path.lineTo(arm2.x, arm2.y);
        return path;
    }

    /**
     * Returns the cached list for RECT or OVAL, building it on first use; any other type builds
     * nothing and returns null.
     */
    public static List getTemplates(ShapeType shapeType) {
        if (shapeType == ShapeType.RECT) {
            List list = rectTemplates;
            if (list != null) {
                return list;
            }
            rectTemplates = new ArrayList();
        } else if (shapeType == ShapeType.OVAL) {
            List list2 = ovalTemplates;
            if (list2 != null) {
                return list2;
            }
            ovalTemplates = new ArrayList();
        }
        RectF rect = new RectF(0.0f, 0.0f, 28.0f, 28.0f);
        // Each step insets left and right by one unit while top and bottom stay at 0 and 28.
        // Widths therefore run 26, 24, …, 4, and offset = left / 28 runs from 1/28 (about 0.036)
        // to 12/28 (about 0.43).
        for (int i = 0; i < 12; i++) {
            Candidate candidate = new Candidate();
            rect.left += 1.0f;
            rect.right -= 1.0f;
            if (shapeType == ShapeType.RECT) {
                candidate.path.addRect(rect, Path.Direction.CW);
                rectTemplates.add(candidate);
            } else if (shapeType == ShapeType.OVAL) {
                candidate.path.addOval(rect, Path.Direction.CW);
                ovalTemplates.add(candidate);
            }
            candidate.offset = rect.left / 28.0f;
        }
        if (shapeType == ShapeType.RECT) {
            return rectTemplates;
        }
        if (shapeType == ShapeType.OVAL) {
            return ovalTemplates;
        }
        return null;
    }
}
