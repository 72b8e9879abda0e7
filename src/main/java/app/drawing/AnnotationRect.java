/*
 * A RectF that also carries anchor tags for its sides, four stored corner points, and changed and
 * valid flags. All copying goes through assign: the copy constructor and copyFrom both use it.
 * assign copies every field from another instance, or resets all fields to zeros, nulls, changed
 * false and valid true when given null. The stored corner fields are separate from the bounds.
 * getCorners and the getTopLeft-style getters work from the current left, top, right and bottom,
 * not from those stored fields.
 */
package app.drawing;

import android.graphics.PointF;
import android.graphics.RectF;

import java.io.Serializable;

public class AnnotationRect extends RectF implements Serializable {

    public Side leftAnchor;
    public Side rightAnchor;
    public Edge topAnchor;
    public Edge bottomAnchor;
    /**
     * These points are not updated when the bounds change; only assign or direct writes change
     * them.
     */
    public PointF topLeft = new PointF();
    public PointF topRight = new PointF();
    public PointF bottomRight = new PointF();
    public PointF bottomLeft = new PointF();
    public boolean changed = false;
    private boolean valid = true;

    public AnnotationRect() {
    }

    public AnnotationRect(float left, float top, float right, float bottom) {
        super(left, top, right, bottom);
    }

    public AnnotationRect(AnnotationRect r) {
        // Field initializers run before this call, so the corner points already exist when assign
        // calls set on them.
        assign(r);
    }

    private void assign(AnnotationRect r) {
        if (r == null) {
            left = top = right = bottom = 0;
            leftAnchor = rightAnchor = null;
            topAnchor = bottomAnchor = null;
            topLeft.set(0, 0);
            topRight.set(0, 0);
            bottomRight.set(0, 0);
            bottomLeft.set(0, 0);
            changed = false;
            valid = true;
        } else {
            left = r.left;
            top = r.top;
            right = r.right;
            bottom = r.bottom;

            leftAnchor = r.leftAnchor;
            topAnchor = r.topAnchor;
            rightAnchor = r.rightAnchor;
            bottomAnchor = r.bottomAnchor;

            // PointF.set copies the coordinates, so the two rects never share point objects. A
            // later change to r's corners does not move this rect's corners.
            topLeft.set(r.topLeft);
            topRight.set(r.topRight);
            bottomRight.set(r.bottomRight);
            bottomLeft.set(r.bottomLeft);

            changed = r.changed;
            valid = r.isValid();
        }
    }

    public void copyFrom(AnnotationRect r) {
        assign(r);
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public PointF[] getCorners() {
        // Clockwise from the top-left. For example, bounds (0,0,10,5) give (0,0), (10,0), (10,5),
        // (0,5). Every call allocates new points, so callers may change them freely.
        return new PointF[]{ getTopLeft(), getTopRight(), getBottomRight(), getBottomLeft() };
    }

    public PointF getTopLeft() {
        return new PointF(left, top);
    }

    public PointF getTopRight() {
        return new PointF(right, top);
    }

    public PointF getBottomRight() {
        return new PointF(right, bottom);
    }

    public PointF getBottomLeft() {
        return new PointF(left, bottom);
    }

    public enum Edge {
        TOP, BOTTOM
    }

    public enum Side {
        LEFT, RIGHT
    }
}
