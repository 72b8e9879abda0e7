/*
 * Base for annotation shapes: it holds the selection state and the paints, and declares the
 * operations a shape must supply for drawing, handles, hit testing, moving and resizing against
 * AnnotationRect bounds. RotatedRectShape strokes with strokePaint and takes its handle colors
 * from it.
 */
package app.draw;

import app.drawing.PointHandle;
import app.drawing.AnnotationRect;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import java.io.Serializable;

public abstract class ShapeBase implements Serializable {
    private boolean selected = false;

    /**
     * Transient, so Java serialization leaves both paints out of the stream; selected is the only
     * field of this class that gets written.
     */
    protected final transient Paint strokePaint;
    protected final transient Paint shadowPaint;

    /**
     * Package-private, so only classes in app.draw can extend the class through this constructor.
     */
    ShapeBase(final int selectedColor, final float strokeWidth) {
        // Anti-aliased, stroke-only paint with round caps; selectedColor becomes the outline
        // color.
        this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.strokePaint.setColor(selectedColor);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(strokeWidth);
        this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Half-transparent black, alpha 128 of 255.
        shadowPaint.setColor(Color.argb(128, 0, 0, 0));
    }

    public float getStrokeWidth() {
        return this.strokePaint.getStrokeWidth();
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public abstract Path getPath(AnnotationRect rect);

    public abstract void translate(AnnotationRect rect, AnnotationRect other, int xOffset, int yOffset);

    public abstract void resizeTo(AnnotationRect rect, AnnotationRect other, boolean moveCorner);

    public abstract void drawWithBounds(Canvas canvas, AnnotationRect annotationRect, AnnotationRect newBounds);

    public abstract void drawHandles(final Canvas canvas, final AnnotationRect bounds, final PointHandle[] handles);

    public abstract void drawHandleGuides(final Canvas canvas, final PointF fp, final PointF tp, final PointF tcp, final PointF fcp);

    public abstract boolean containsPoint(final PointF point, final AnnotationRect bounds);

}
