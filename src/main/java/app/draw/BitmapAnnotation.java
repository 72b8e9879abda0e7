package app.draw;

import app.drawing.AnnotationRect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

public abstract class BitmapAnnotation extends ShapeBase {
	protected Bitmap bitmap;

	public BitmapAnnotation(int color) {
		super(color, 0);
	}

	@Override
	public void translate(AnnotationRect dest, AnnotationRect src, int dx, int dy) {
		dest.left = src.left + dx;
		dest.top = src.top + dy;
		dest.right = src.right + dx;
		dest.bottom = src.bottom + dy;
	}

	@Override
	public void drawWithBounds(Canvas canvas, AnnotationRect focusRect, AnnotationRect bounds) {
		// Crops the bitmap to the part of focusRect inside the image. Example: left -10 with width
		// 50 gives crop x 0 and width 40.
		if (bitmap != null) {
			float left = focusRect.left;
			float top = focusRect.top;
			float width = focusRect.width();
			float height = focusRect.height();

			// Adjust crop rectangle to avoid negative values.
			if (left < 0) {
				width += left;
				left = 0;
			}
			if (top < 0) {
				height += top;
				top = 0;
			}

			// Adjust crop rectangle to avoid values greater than bitmap size.
			if (left + width > bitmap.getWidth()) {
				width = bitmap.getWidth() - left;
			}
			if (top + height > bitmap.getHeight()) {
				height = bitmap.getHeight() - top;
			}

			// Skipped when the box lies fully outside the bitmap, since createBitmap would throw
			// on a zero or negative size.
			if (width > 0 && height > 0) {
				Bitmap cropped = Bitmap.createBitmap(bitmap, (int) left, (int) top,
						(int) width, (int) height);

				float x = focusRect.left;
				float y = focusRect.top;

				// When the box extends past the left or top edge, the crop is drawn at its start
				// in the image.
				if (focusRect.left < 0) {
					x = left;
				}

				if (focusRect.top < 0) {
					y = top;
				}

				drawBitmapAt(canvas, cropped, x, y);
			}
		}
	}

	public abstract void drawBitmapAt(Canvas canvas, Bitmap bitmap, float left, float top);

	@Override
	public boolean containsPoint(PointF pos, AnnotationRect bounds) {
		// The hit area extends 20 units plus the stroke width beyond the bounds on every side.
		float padding = getStrokeWidth() + 20;

		RectF rectF = new RectF(bounds);
		rectF.inset(-padding, -padding);

		return rectF.contains((int) pos.x, (int)pos.y);
	}
}
