/*
 * Draws a stroked rectangle tilted by a fixed angle and lets its four corners be dragged while it
 * stays a rectangle at that angle. When the angle counts as rotated, getPath and drawWithBounds
 * turn the axis-aligned bounds into four corner points once, guarded by the rect's changed flag,
 * and later edits move those corner points directly; otherwise the plain bounds are used. The path
 * field is rebuilt on each getPath and read by containsPoint and updateBoundsFromPath, so both see
 * the outline from the last getPath call.
 */
package app.draw;

import app.drawing.AnnotationRect;
import app.drawing.PointHandle;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import app.config2.GeometryUtils;

import java.util.List;

public class RotatedRectShape extends ShapeBase {
    /**
     * Reused outline, reset and refilled by buildPath on every getPath.
     */
    protected Path path = new Path();
    /**
     * Tilt in degrees, fixed at construction; isRotated decides whether corner points or plain
     * bounds drive drawing.
     */
    protected int angle;

    public RotatedRectShape(int color, float strokeWidth, int angle) {
        super(color, strokeWidth);
        this.angle = angle;
    }

    @Override
    public Path getPath(AnnotationRect rect) {
        // Corners are seeded only once per rect: the changed flag stops later calls from
        // overwriting corners the user has dragged.
        if (isRotated() && !rect.changed) {
            rect.changed = true;
            float centerX = rect.centerX();
            float centerY = rect.centerY();
            // Each corner of the axis-aligned bounds is rotated by angle about the rect's center.
            PointF rotatePoint = GeometryUtils.rotatePoint(centerX, centerY, this.angle, new PointF(rect.left, rect.top));
            PointF rotatePoint2 = GeometryUtils.rotatePoint(centerX, centerY, this.angle, new PointF(rect.right, rect.top));
            PointF rotatePoint3 = GeometryUtils.rotatePoint(centerX, centerY, this.angle, new PointF(rect.right, rect.bottom));
            PointF rotatePoint4 = GeometryUtils.rotatePoint(centerX, centerY, this.angle, new PointF(rect.left, rect.bottom));
            rect.topLeft.set(rotatePoint);
            rect.topRight.set(rotatePoint2);
            rect.bottomRight.set(rotatePoint3);
            rect.bottomLeft.set(rotatePoint4);
        }
        buildPath(rect);
        return this.path;
    }

    protected void buildPath(AnnotationRect rect) {
        this.path.reset();
        // For 0, 90 and 180 the bounds are drawn directly and any corner points are ignored.
        if (!isRotated()) {
            this.path.addRect(rect, Path.Direction.CW);
        } else {
            Path path = this.path;
            PointF pointF = rect.topLeft;
            path.moveTo(pointF.x, pointF.y);
            Path path2 = this.path;
            PointF pointF2 = rect.topRight;
            path2.lineTo(pointF2.x, pointF2.y);
            Path path3 = this.path;
            PointF pointF3 = rect.bottomRight;
            path3.lineTo(pointF3.x, pointF3.y);
            Path path4 = this.path;
            PointF pointF4 = rect.bottomLeft;
            path4.lineTo(pointF4.x, pointF4.y);
            this.path.close();
        }
    }

    @Override
    public void translate(AnnotationRect rect, AnnotationRect rect2, int i, int i2) {
        PointF pointF = rect.topLeft;
        PointF pointF2 = rect2.topLeft;
        pointF.set(pointF2.x + ((float) i), pointF2.y + ((float) i2));
        PointF pointF3 = rect.topRight;
        PointF pointF4 = rect2.topRight;
        pointF3.set(pointF4.x + ((float) i), pointF4.y + ((float) i2));
        PointF pointF5 = rect.bottomRight;
        PointF pointF6 = rect2.bottomRight;
        pointF5.set(pointF6.x + ((float) i), pointF6.y + ((float) i2));
        PointF pointF7 = rect.bottomLeft;
        PointF pointF8 = rect2.bottomLeft;
        pointF7.set(pointF8.x + ((float) i), pointF8.y + ((float) i2));
        rect.left = rect2.left + ((float) i);
        rect.top = rect2.top + ((float) i2);
        rect.right = rect2.right + ((float) i);
        rect.bottom = rect2.bottom + ((float) i2);
    }

    @Override
    public void resizeTo(AnnotationRect rect, AnnotationRect rect2, boolean z) {
        // When unrotated, or when z is set, rect2 takes rect's values through copyFrom; a rotated
        // shape with z false leaves rect2 as proposed.
        if (!isRotated() || z) {
            rect2.copyFrom(rect);
        }
    }

    @Override
    public void drawWithBounds(Canvas canvas, AnnotationRect rect, AnnotationRect rect2) {
        // The test reads rect.changed but seeds and flags rect2, so newBounds gets its corners
        // from the old bounds' geometry while the drawing below still uses rect.
        if (isRotated() && !rect.changed) {
            rect2.changed = true;
            float centerX = rect.centerX();
            float centerY = rect.centerY();
            PointF rotatePoint = GeometryUtils.rotatePoint(centerX, centerY, this.angle, new PointF(rect.left, rect.top));
            PointF rotatePoint2 = GeometryUtils.rotatePoint(centerX, centerY, this.angle, new PointF(rect.right, rect.top));
            PointF rotatePoint3 = GeometryUtils.rotatePoint(centerX, centerY, this.angle, new PointF(rect.right, rect.bottom));
            PointF rotatePoint4 = GeometryUtils.rotatePoint(centerX, centerY, this.angle, new PointF(rect.left, rect.bottom));
            rect2.topLeft.set(rotatePoint);
            rect2.topRight.set(rotatePoint2);
            rect2.bottomRight.set(rotatePoint3);
            rect2.bottomLeft.set(rotatePoint4);
        }
        // drawOutline goes through getPath(rect), which may seed rect's own corners on this call.
        drawOutline(canvas, rect);
    }

    /**
     * Overridable hook; by default it strokes the same path that getPath builds.
     */
    protected void drawOutline(Canvas canvas, AnnotationRect rect) {
        drawShape(canvas, rect);
    }

    @Override
    public void drawHandles(Canvas canvas, AnnotationRect rect, PointHandle[] pointHandleArr) {
        // Handles 0 to 3 map to top-left, top-right, bottom-right and bottom-left, so the array
        // needs at least four entries.
        if (!isRotated()) {
            pointHandleArr[0].setPosition(rect.left, rect.top);
            pointHandleArr[1].setPosition(rect.right, rect.top);
            pointHandleArr[2].setPosition(rect.right, rect.bottom);
            pointHandleArr[3].setPosition(rect.left, rect.bottom);
        } else {
            PointHandle pointHandle = pointHandleArr[0];
            PointF pointF = rect.topLeft;
            pointHandle.setPosition(pointF.x, pointF.y);
            PointHandle pointHandle2 = pointHandleArr[1];
            PointF pointF2 = rect.topRight;
            pointHandle2.setPosition(pointF2.x, pointF2.y);
            PointHandle pointHandle3 = pointHandleArr[2];
            PointF pointF3 = rect.bottomRight;
            pointHandle3.setPosition(pointF3.x, pointF3.y);
            PointHandle pointHandle4 = pointHandleArr[3];
            PointF pointF4 = rect.bottomLeft;
            pointHandle4.setPosition(pointF4.x, pointF4.y);
        }
        // Every handle in the array, including any past the fourth, is tinted with the stroke
        // color and drawn.
        int color = this.strokePaint.getColor();
        for (PointHandle pointHandle5 : pointHandleArr) {
            pointHandle5.setColor(color);
            pointHandle5.draw(canvas);
        }
    }

    @Override
    public void drawHandleGuides(Canvas canvas, PointF pointF, PointF pointF2, PointF pointF3, PointF pointF4) {
    }


    @Override
    public boolean containsPoint(PointF pointF, AnnotationRect rect) {
        boolean z = false;
        // Unrotated hits form a band 50 pixels either side of the edges: inside the grown rect but
        // not inside the shrunk one. For 0,0,200,200 the point 10,10 hits and 100,100 misses; when
        // a side is under 100 the shrunk rect is empty, RectF.contains returns false, and the
        // whole grown rect hits.
        if (!isRotated()) {
            RectF rectF = new RectF(rect);
            rectF.inset(50.0f, 50.0f);
            RectF rectF2 = new RectF(rect);
            rectF2.inset(-50.0f, -50.0f);
            if (rectF2.contains(pointF.x, pointF.y) && !rectF.contains(pointF.x, pointF.y)) {
                z = true;
            }
            return z;
        }
        // Rotated hits test whether any point of the current path lies in a 100x100 box centred on
        // the touch, so the path must already have been built by an earlier getPath.
        RectF rectF3 = new RectF(pointF.x - 50.0f, pointF.y - 50.0f, pointF.x + 50.0f, pointF.y + 50.0f);
        for (PointF next : (List<PointF>) GeometryUtils.getPathPoints(this.path)) {
            if (rectF3.contains(next.x, next.y)) {
                return true;
            }
        }
        return false;
    }

    private boolean isRotated() {
        int i = this.angle;
        // Only 0, 90 and 180 count as unrotated; 270, 360, negative values and every other angle
        // go through the corner-point code.
        return (i == 0 || i == 180 || i == 90) ? false : true;
    }

    public void dragTopLeft(float f, float f2, AnnotationRect rect) {
        // Drags change nothing unless the shape is rotated.
        if (isRotated()) {
            moveTopLeft(f, f2, rect, true);
            // The bounds are taken from this.path, which still holds the outline from the last
            // getPath and not the corners just moved.
            updateBoundsFromPath(rect);
        }
    }

    public void dragTopRight(float f, float f2, AnnotationRect rect) {
        if (isRotated()) {
            moveTopRight(f, f2, rect, true);
            updateBoundsFromPath(rect);
        }
    }

    public void dragBottomRight(float f, float f2, AnnotationRect rect) {
        if (isRotated()) {
            moveBottomRight(f, f2, rect, true);
            updateBoundsFromPath(rect);
        }
    }

    public void dragBottomLeft(float f, float f2, AnnotationRect rect) {
        if (isRotated()) {
            moveBottomLeft(f, f2, rect, true);
            updateBoundsFromPath(rect);
        }
    }

    // Each move method places one corner and re-projects its two neighbours so the
    // outline stays a rectangle at the shape's angle; the opposite corner is then
    // adjusted once when z is set.
    private void moveTopLeft(float f, float f2, AnnotationRect rect, boolean z) {
        rect.topLeft.set(f, f2);
        float distance = (float) GeometryUtils.pointToLineDistance(rect.bottomRight, rect.topRight, rect.topLeft);
        // The comparison picks the direction: angle when top-left lies left of or above top-right,
        // angle+180 when it lies right or below; if the two points coincide, neither branch runs
        // and top-right stays put.
        if (rect.topLeft.x < rect.topRight.x || rect.topLeft.y < rect.topRight.y) {
            GeometryUtils.writePolarPoint(distance, this.angle, rect.topLeft, rect.topRight);
        } else if (rect.topLeft.x > rect.topRight.x || rect.topLeft.y > rect.topRight.y) {
            GeometryUtils.writePolarPoint(distance, this.angle + 180, rect.topLeft, rect.topRight);
        }
        float distance2 = (float) GeometryUtils.pointToLineDistance(rect.bottomRight, rect.bottomLeft, rect.topLeft);
        // Bottom-left is placed the same way, at angle+90 or angle+270 depending on where top-left
        // sits relative to it.
        if (rect.topLeft.y < rect.bottomLeft.y || rect.topLeft.x > rect.bottomLeft.x) {
            GeometryUtils.writePolarPoint(distance2, this.angle + 90, rect.topLeft, rect.bottomLeft);
        } else if (rect.topLeft.y > rect.bottomLeft.y || rect.topLeft.x < rect.bottomLeft.x) {
            GeometryUtils.writePolarPoint(distance2, this.angle + 270, rect.topLeft, rect.bottomLeft);
        }
        // z limits the recursion to one level: the opposite corner runs once with false, which
        // re-places top-right and bottom-left from bottom-right.
        if (z) {
            moveBottomRight(rect.bottomRight.x, rect.bottomRight.y, rect, false);
        }
    }

    private void moveTopRight(float f, float f2, AnnotationRect rect, boolean z) {
        rect.topRight.set(f, f2);
        float distance = (float) GeometryUtils.pointToLineDistance(rect.bottomLeft, rect.topLeft, rect.topRight);
        // Mirror of moveTopLeft: top-left goes at angle+180 when top-right is right of or below
        // it, and at angle when it is left or above.
        if (rect.topRight.x > rect.topLeft.x || rect.topRight.y > rect.topLeft.y) {
            GeometryUtils.writePolarPoint(distance, this.angle + 180, rect.topRight, rect.topLeft);
        } else if (rect.topRight.x < rect.topLeft.x || rect.topRight.y < rect.topLeft.y) {
            GeometryUtils.writePolarPoint(distance, this.angle, rect.topRight, rect.topLeft);
        }
        float distance2 = (float) GeometryUtils.pointToLineDistance(rect.bottomLeft, rect.bottomRight, rect.topRight);
        if (rect.topRight.y < rect.bottomRight.y || rect.topRight.x > rect.bottomRight.x) {
            GeometryUtils.writePolarPoint(distance2, this.angle + 90, rect.topRight, rect.bottomRight);
        } else if (rect.topRight.y > rect.bottomRight.y || rect.topRight.x < rect.bottomRight.x) {
            GeometryUtils.writePolarPoint(distance2, this.angle + 270, rect.topRight, rect.bottomRight);
        }
        if (z) {
            // moveBottomLeft with false then re-places top-left and bottom-right from bottom-left.
            moveBottomLeft(rect.bottomLeft.x, rect.bottomLeft.y, rect, false);
        }
    }

    private void moveBottomRight(float f, float f2, AnnotationRect rect, boolean z) {
        rect.bottomRight.set(f, f2);
        float distance = (float) GeometryUtils.pointToLineDistance(rect.topLeft, rect.topRight, rect.bottomRight);
        if (rect.bottomRight.y > rect.topRight.y || rect.bottomRight.x < rect.topRight.x) {
            GeometryUtils.writePolarPoint(distance, this.angle + 270, rect.bottomRight, rect.topRight);
        } else if (rect.bottomRight.y < rect.topRight.y || rect.bottomRight.x > rect.topRight.x) {
            GeometryUtils.writePolarPoint(distance, this.angle + 90, rect.bottomRight, rect.topRight);
        }
        float distance2 = (float) GeometryUtils.pointToLineDistance(rect.topLeft, rect.bottomLeft, rect.bottomRight);
        if (rect.bottomRight.x > rect.bottomLeft.x || rect.bottomRight.y > rect.bottomLeft.y) {
            GeometryUtils.writePolarPoint(distance2, this.angle + 180, rect.bottomRight, rect.bottomLeft);
        } else if (rect.bottomRight.x < rect.bottomLeft.x || rect.bottomRight.y < rect.bottomLeft.y) {
            GeometryUtils.writePolarPoint(distance2, this.angle, rect.bottomRight, rect.bottomLeft);
        }
        if (z) {
            // moveTopLeft with false then re-places top-right and bottom-left from top-left.
            moveTopLeft(rect.topLeft.x, rect.topLeft.y, rect, false);
        }
    }

    private void moveBottomLeft(float f, float f2, AnnotationRect rect, boolean z) {
        rect.bottomLeft.set(f, f2);
        float distance = (float) GeometryUtils.pointToLineDistance(rect.topRight, rect.topLeft, rect.bottomLeft);
        if (rect.bottomLeft.y > rect.topLeft.y || rect.bottomLeft.x < rect.topLeft.x) {
            GeometryUtils.writePolarPoint(distance, this.angle + 270, rect.bottomLeft, rect.topLeft);
        } else if (rect.bottomLeft.y < rect.topLeft.y || rect.bottomLeft.x > rect.topLeft.x) {
            GeometryUtils.writePolarPoint(distance, this.angle + 90, rect.bottomLeft, rect.topLeft);
        }
        float distance2 = (float) GeometryUtils.pointToLineDistance(rect.topRight, rect.bottomRight, rect.bottomLeft);
        if (rect.bottomLeft.x < rect.bottomRight.x || rect.bottomLeft.y < rect.bottomRight.y) {
            GeometryUtils.writePolarPoint(distance2, this.angle, rect.bottomLeft, rect.bottomRight);
        } else if (rect.bottomLeft.x > rect.bottomRight.x || rect.bottomLeft.y > rect.bottomRight.y) {
            GeometryUtils.writePolarPoint(distance2, this.angle + 180, rect.bottomLeft, rect.bottomRight);
        }
        if (z) {
            // moveTopRight with false then re-places top-left and bottom-right from top-right.
            moveTopRight(rect.topRight.x, rect.topRight.y, rect, false);
        }
    }

    private void drawShape(Canvas canvas, AnnotationRect rect) {
        // getPath may seed corners from the bounds on first use, so drawing can change rect.
        canvas.drawPath(getPath(rect), this.strokePaint);
    }

    private void updateBoundsFromPath(AnnotationRect rect) {
        RectF rectF = new RectF();
        this.path.computeBounds(rectF, true);
        // rect becomes the axis-aligned box around the outline, which is larger than the rectangle
        // itself when it is tilted.
        rect.set(rectF);
    }
}
