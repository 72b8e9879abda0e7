/*
 * Draws an ellipse inside a possibly rotated rectangle, stroked with strokePaint. buildPath
 * refills the shared path. At 0 or 180 degrees it adds an oval from focusRect's own edges. At any
 * other angle it traces four cubic curves through the midpoints of the rotated corners' edges,
 * giving an ellipse-like loop that turns with the rect. drawOutline strokes whatever getPath
 * returns for the focus rect.
 */
package app.draw;

import app.drawing.AnnotationRect;
import app.config2.GeometryUtils;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;

public class RoundedRectAnnotation extends RotatedRectShape {

	public RoundedRectAnnotation(int color, float width, int r) {
		super(color, width, r);
	}

	private void drawShape2(Canvas canvas, AnnotationRect focusRect) {
		canvas.drawPath(getPath(focusRect), strokePaint);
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
	protected void drawOutline(Canvas canvas, AnnotationRect focusRect) {
		drawShape2(canvas, focusRect);
	}

	@Override
	protected void buildPath(AnnotationRect focusRect) {
		// The shared path is cleared first so earlier shapes do not pile up.
		path.reset();

		// These two angles use focusRect's left, top, right and bottom; every other angle uses the
		// corner points.
		if (angle == 0 || angle == 180) {
			path.addOval(focusRect, Path.Direction.CW);
		} else {
			// Rotated: join the edge midpoints with cubic curves.
			PointF tl = focusRect.topLeft;
			PointF tr = focusRect.topRight;
			PointF br = focusRect.bottomRight;
			PointF bl = focusRect.bottomLeft;

			// Control points sit a quarter of the way along each edge. Example: tl (0,0) and tr
			// (100,0) give topMiddle (50,0), t1mix1 (25,0) and r1mix1 (75,0).
			PointF topMiddle = GeometryUtils.midpoint(tl, tr);
			PointF t1mix1 = GeometryUtils.midpoint(tl, topMiddle);
			PointF r1mix1 = GeometryUtils.midpoint(tr, topMiddle);


			PointF rightMiddle = GeometryUtils.midpoint(tr, br);
			PointF r1mix4 = GeometryUtils.midpoint(tr, rightMiddle);
			PointF r1mix5 = GeometryUtils.midpoint(br, rightMiddle);


			PointF bottomMiddle = GeometryUtils.midpoint(br, bl);
			PointF r1mix6 = GeometryUtils.midpoint(br, bottomMiddle);
			PointF b1mix1 = GeometryUtils.midpoint(bl, bottomMiddle);


			PointF leftMiddle = GeometryUtils.midpoint(bl, tl);
			PointF b1mix2 = GeometryUtils.midpoint(bl, leftMiddle);
			PointF t1mix2 = GeometryUtils.midpoint(tl, leftMiddle);


			path.moveTo(topMiddle.x, topMiddle.y);

			// Each curve runs from one edge midpoint to the next, top, right, bottom, left, pulled
			// by the two quarter points beside the corner between them.
			path.cubicTo(r1mix1.x, r1mix1.y, r1mix4.x, r1mix4.y, rightMiddle.x, rightMiddle.y);
			path.cubicTo(r1mix5.x, r1mix5.y, r1mix6.x, r1mix6.y, bottomMiddle.x, bottomMiddle.y);

			path.cubicTo(b1mix1.x, b1mix1.y, b1mix2.x, b1mix2.y, leftMiddle.x, leftMiddle.y);
			path.cubicTo(t1mix2.x, t1mix2.y, t1mix1.x, t1mix1.y, topMiddle.x, topMiddle.y);

			path.close();
		}
	}

}
