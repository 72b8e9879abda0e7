/*
 * Draws a straight line from a start point to an end point, optionally with two head strokes at
 * the end, and keeps an AnnotationRect in step with those points. updateBounds writes the rect's
 * edges plus anchors recording which edge each endpoint sits on. drawWithBounds reads those
 * anchors back to move the points onto the current rect, then strokes the path. containsPoint
 * hit-tests a band 60 units wide on each side of the line. The start and end PointF objects are
 * changed in place by the setters and by drawing.
 */
package app.draw;

import app.drawing.AnnotationRect;
import app.drawing.AnnotationRect.Edge;
import app.drawing.AnnotationRect.Side;
import app.drawing.PointHandle;
import app.config2.GeometryUtils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

/**
 * Represents an arrow-shaped annotation on the canvas.
 */
public class ArrowAnnotation extends ShapeBase {
	/**
	 * Stroke paint with antialiasing; the constructor sets its color and width, and drawHandles
	 * reuses its color.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private PointF start, end;
	/**
	 * Passed to GeometryUtils.rotatePoint by layoutEndpoints as its third argument; getPath does
	 * not read it.
	 */
	private float headSize;
	/**
	 * Only the exact string "arrow" adds head strokes in getPath; null or any other value draws a
	 * bare line.
	 */
	private String lineStyle;

	public ArrowAnnotation(PointF start, PointF end, int color, float width) {
		super(color, width);
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(width);
		this.start = start;
		this.end = end;
	}

	/**
	 * Left/right anchors describe the x edge of start and end, and top/bottom anchors their y
	 * edge. Example: start (10,50), end (30,20) gives left=10, right=30, leftAnchor LEFT, and,
	 * since 50 is not below 20, top=20, bottom=50, topAnchor BOTTOM, bottomAnchor TOP. Equal
	 * coordinates take the else branch.
	 */
	private void updateBounds(AnnotationRect bounds) {
		if (start.x < end.x) {
			bounds.left = start.x;
			bounds.right = end.x;
			bounds.leftAnchor = Side.LEFT;
			bounds.rightAnchor = Side.RIGHT;
		} else {
			bounds.right = start.x;
			bounds.left = end.x;
			bounds.leftAnchor = Side.RIGHT;
			bounds.rightAnchor = Side.LEFT;
		}
		if (start.y < end.y) {
			bounds.top = start.y;
			bounds.bottom = end.y;
			bounds.topAnchor = Edge.TOP;
			bounds.bottomAnchor = Edge.BOTTOM;
		} else {
			bounds.bottom = start.y;
			bounds.top = end.y;
			bounds.topAnchor = Edge.BOTTOM;
			bounds.bottomAnchor = Edge.TOP;
		}
	}

	@Override
	public Path getPath(AnnotationRect bounds) {
		Path path = new Path();

		// The angle points from end back toward start; the head strokes are placed 60 units from
		// end at that angle plus 225 and plus 135.
		float angle = GeometryUtils.angleBetween(end.x, end.y, start.x, start.y);
		PointF a = GeometryUtils.polarToPoint(60, angle + 225f, end);
		PointF b = GeometryUtils.polarToPoint(60, angle + 135f, end);

		path.moveTo(start.x, start.y);
		path.lineTo(end.x + 1, end.y + 1);

		if ("arrow".equals(lineStyle)) {
			path.moveTo(a.x, a.y);
			path.lineTo(end.x, end.y);
			path.lineTo(b.x, b.y);
		}

		return path;
	}

	@Override
	public void translate(AnnotationRect dest, AnnotationRect src, int dx, int dy) {
		// Only the four edges are shifted; the anchor fields of dest are not written here.
		dest.left = src.left + dx;
		dest.top = src.top + dy;
		dest.right = src.right + dx;
		dest.bottom = src.bottom + dy;
	}

	@Override
	public void resizeTo(AnnotationRect src, AnnotationRect dest, boolean proportional) {
		// Copies src unchanged, so the proportional flag has no effect.
		dest.copyFrom(src);
	}

	@Override
	public void drawWithBounds(Canvas canvas, AnnotationRect focusRect, AnnotationRect bounds) {
		// Each anchor moves its endpoint onto the matching edge of focusRect. Example: leftAnchor
		// RIGHT puts start.x on focusRect.right. This keeps the line's direction when the rect is
		// resized, and later hit tests and handles use the moved points.
		if (focusRect.leftAnchor == Side.RIGHT) {
			start.x = focusRect.right;
		} else if (focusRect.leftAnchor == Side.LEFT) {
			start.x = focusRect.left;
		}

		if (focusRect.topAnchor == Edge.TOP) {
			start.y = focusRect.top;
		} else if (focusRect.topAnchor == Edge.BOTTOM) {
			start.y = focusRect.bottom;
		}

		if (focusRect.rightAnchor == Side.RIGHT) {
			end.x = focusRect.right;
		} else if (focusRect.rightAnchor == Side.LEFT) {
			end.x = focusRect.left;
		}

		if (focusRect.bottomAnchor == Edge.TOP) {
			end.y = focusRect.top;
		} else if (focusRect.bottomAnchor == Edge.BOTTOM) {
			end.y = focusRect.bottom;
		}

		// getPath reads only start, end and lineStyle, so the rect argument does not change the
		// shape.
		canvas.drawPath(getPath(focusRect), paint);
	}

	@Override
	public void drawHandleGuides(Canvas canvas, final PointF tl, final PointF tr,
								 final PointF br, final PointF bl) {

	}

	@Override
	public void drawHandles(Canvas canvas, AnnotationRect focusRect, PointHandle[] handles) {
		// Handle 0 follows start and handle 1 follows end, so handles needs at least two entries;
		// both take the line's color.
		int c = paint.getColor();
		handles[0].setPoint(start);
		handles[1].setPoint(end);
		for (int i = 0; i < 2; i++) {
			handles[i].setColor(c);
			handles[i].draw(canvas);
		}
	}

	@Override
	public boolean containsPoint(PointF pos, AnnotationRect bounds) {
		// Hit-testing also rewrites bounds from the current points.
		updateBounds(bounds);

		float angle = GeometryUtils.angleBetween(end.x, end.y, start.x, start.y);
		// Four corners lie 60 units on either side of the line at each endpoint, forming a quad
		// around it.
		PointF a = GeometryUtils.polarToPoint(60f, angle + 90f, start);
		PointF b = GeometryUtils.polarToPoint(60f, angle + 270f, start);
		PointF c = GeometryUtils.polarToPoint(60f, angle + 270f, end);
		PointF d = GeometryUtils.polarToPoint(60f, angle + 90f, end);

		Region region = new Region();
		RectF rectF = new RectF();
		Path path = new Path();

		path.moveTo(a.x, a.y);
		path.lineTo(b.x, b.y);
		path.lineTo(c.x, c.y);
		path.lineTo(d.x, d.y);
		path.close();
		path.computeBounds(rectF, true);
		// The clip region uses the quad's bounds truncated to int, and the point is truncated the
		// same way before the lookup.
		region.setPath(path, new Region((int) rectF.left, (int) rectF.top,
				(int) rectF.right, (int) rectF.bottom));

		return region.contains((int) pos.x, (int) pos.y);
	}

	/**
	 * The endpoint and bounds change in one call, so the anchors stay consistent with the points.
	 */
	public void setEndPoint(float x, float y, AnnotationRect bounds) {
		this.end.set(x, y);
		updateBounds(bounds);
	}

	public void setHeadSize(int size) {
		this.headSize = size;
	}

	public void setLineStyle(String style) {
		this.lineStyle = style;
	}

	public void setStartPoint(float x, float y, AnnotationRect bounds) {
		this.start.set(x, y);
		updateBounds(bounds);
	}

	/**
	 * Example: bounds 100 wide, 40 high, centered at (200,100) gives size 100, start (150,100) and
	 * end (250,100). Both points are then rotated about the center and replace the stored objects.
	 */
	public void layoutEndpoints(AnnotationRect bounds) {
		float size = Math.max(bounds.width(), bounds.height());

		PointF start = new PointF(bounds.centerX() - size / 2, bounds.centerY());
		PointF end = new PointF(bounds.centerX() + size / 2, bounds.centerY());

		float cx = bounds.centerX();
		float cy = bounds.centerY();

		this.start = GeometryUtils.rotatePoint(cx, cy, headSize, start);
		this.end = GeometryUtils.rotatePoint(cx, cy, headSize, end);
	}
}
