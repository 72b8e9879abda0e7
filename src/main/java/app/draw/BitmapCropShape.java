/*
 * Draws a bitmap annotation as a circle and treats it as a circular hit target with a single move
 * handle. drawBitmapAt has to run first: it records the circle's radius and center and the handle
 * position in fields that containsPoint and drawHandles read later. Resizing keeps the aspect by
 * scaling the proposed bounds about their own center, and getPath returns null because the shape
 * has no stroked outline.
 */
package app.draw;

import app.drawing.PointHandle;
import app.drawing.AnnotationRect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

import app.config2.GeometryUtils;
import app.config.SdkFacade;
import app.imaging.BitmapUtil;

public class BitmapCropShape extends BitmapAnnotation {
    private float radius;
    private float centerX;
    private float centerY;
    /**
     * Handle position on the circle's rim, null until the first drawBitmapAt; until then
     * drawHandles falls back to the bounds' bottom-right corner.
     */
    private PointF center;

    public BitmapCropShape(Bitmap bitmap) {
        super(Color.RED);
        this.bitmap = bitmap;
        this.setSelected(true);
    }

    @Override
    public Path getPath(AnnotationRect rect) {
        return null;
    }

    @Override
    public void resizeTo(AnnotationRect bounds, AnnotationRect newBounds, boolean canMoveCorners) {
        // A change of under one pixel in both width and height counts as no resize, so newBounds
        // is reset from bounds.
        if (Math.abs(newBounds.width() - bounds.width()) < 1 && Math.abs(newBounds.height() - bounds.height()) < 1) {
            newBounds.copyFrom(bounds);
        } else {
            //resize proportionally...
            final float scaleDiff = Math.max(bounds.width() / newBounds.width(), bounds.height() / newBounds.height());
            final Matrix scaleMatrix = new Matrix();
            scaleMatrix.postScale(scaleDiff, scaleDiff, newBounds.centerX(), newBounds.centerY());
            scaleMatrix.mapRect(newBounds);
        }
    }

    @Override
    public void drawHandles(final Canvas canvas, final AnnotationRect bounds, final PointHandle[] handles) {

        final PointF moveGrip = center != null ? center
                : bounds.getBottomRight();

        // Only handle slot 2 is positioned and drawn; the other slots are left alone.
        handles[2].setPoint(moveGrip);
        handles[2].setColor(SdkFacade.getInstance().getScreenshotQuality());
        handles[2].draw(canvas);
    }

    @Override
    public void drawHandleGuides(final Canvas canvas, final PointF fp, final PointF tp, final PointF tcp, final PointF fcp) {
    }


    @Override
    public boolean containsPoint(PointF pointF, AnnotationRect bounds) {
        final Region region = new Region();
        RectF rectF = new RectF();
        final Path circle = new Path();
        circle.addCircle(centerX, centerY, radius, Path.Direction.CW);
        circle.computeBounds(rectF, true);
        // The clip region is the circle's own bounding box cast to int, so the region covers only
        // the disc.
        region.setPath(circle, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));


        return region.contains((int) pointF.x, (int) pointF.y);

    }

    @Override
    public void drawBitmapAt(Canvas canvas, Bitmap bitmap, float x, float y) {
        // Integer division: a 201x100 bitmap gives 100 and 50, so the radius is 50, the circle
        // inscribed in the shorter side, while centerX becomes 100.5 plus x.
        this.radius = Math.min(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        this.centerX = (bitmap.getWidth() / 2f) + x;
        this.centerY = (bitmap.getHeight() / 2f) + y;
        center = GeometryUtils.polarToPoint(this.radius, 45.0f, new PointF(centerX, centerY));
        // Draws the bitmap passed in, not the stored field, after adjusting it and cropping it to
        // a circle.
        canvas.drawBitmap(
                BitmapUtil.toCircle(BitmapUtil.adjust(bitmap, 200)), x, y, null);
    }

    public void setBitmap(final Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
