/*
 * Redraws a captured freehand Path stretched to fill whatever rectangle it is given. The
 * constructor records the path's original bounds. drawWithBounds maps those bounds onto the focus
 * rect through the shared matrix, and containsPoint reuses that same matrix to map the stored
 * sample points. Hit-testing therefore follows the most recent draw; before any draw the matrix is
 * identity.
 */
package app.draw;

import app.drawing.AnnotationRect;
import app.config2.GeometryUtils;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.List;

/**
 *
 * An annotation that draws a freehand path
 * scaled to its bounds.
 *
 */

public class FreehandAnnotation extends RotatedRectShape {

    private List points;
	private final Paint strokePaint2;
	private final RectF originalBounds;
	private Path path2;
    private Matrix matrix;

    public FreehandAnnotation(Path path,
							  float width,
                              Paint paint,
                              List points) {
		super(paint.getColor(), width, 0);
		this.path2 = path;
		// Copied so later changes to the caller's Paint do not alter this stroke.
		this.strokePaint2 = new Paint(paint);
		this.points = points;
		originalBounds = new RectF();
		path.computeBounds(originalBounds, true);
		this.matrix = new Matrix();

	}

	@Override
	public void resizeTo(AnnotationRect src, AnnotationRect dest, boolean proportional) {

		if ((Math.abs(dest.width() - src.width())) < 1f &&
				(Math.abs(dest.height() - src.height())) < 1f) {
			dest.copyFrom(src);
		} else {
			// Uniform scale about dest's center. Example: src 200x100 and dest 100x100 give
			// max(2,1)=2, so dest becomes 200x200. Changes under one unit on both axes just copy
			// src.
			float scale = Math.max(src.width() / dest.width(), src.height() / dest.height());
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale, dest.centerX(), dest.centerY());
			matrix.mapRect(dest);
		}
	}

    @Override
	public void drawWithBounds(Canvas canvas, AnnotationRect focusRect, AnnotationRect bounds) {
    	matrix.reset();
		Path scaledPath = new Path(path2);
		// FILL stretches each axis on its own, so the stroke can distort when the aspect ratio
		// changes.
		matrix.setRectToRect(originalBounds, new RectF(focusRect), Matrix.ScaleToFit.FILL);
		scaledPath.transform(matrix);
		canvas.drawPath(scaledPath, strokePaint2);
    }

    @Override
	public void drawHandleGuides(Canvas canvas, final PointF tl, final PointF tr,
	                             final PointF br, final PointF bl) {
		GeometryUtils.drawLine(canvas, tl, tr, shadowPaint);
		GeometryUtils.drawLine(canvas, tl, bl, shadowPaint);
		GeometryUtils.drawLine(canvas, tr, br, shadowPaint);
		GeometryUtils.drawLine(canvas, br, bl, shadowPaint);
	}

	@Override
	public boolean containsPoint(PointF pos, AnnotationRect bounds) {
		// The hit box is 100x100 centered on pos; every entry in points must be a PointF, or the
		// cast fails.
		RectF hitbox = new RectF(pos.x - 50, pos.y - 50, pos.x + 50, pos.y + 50);
		float[] src = new float[2];
		float[] dst = new float[2];
		for (Object o : points) {
			PointF p = (PointF) o;
			src[0] = p.x;
			src[1] = p.y;
			matrix.mapPoints(dst, src);

			if (hitbox.contains(dst[0], dst[1])) {
				return true;
			}
		}
		return false;
	}
}
