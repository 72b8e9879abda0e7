/*
 * Shows a pixelated copy of an image inside a box, with a handle on each corner. The image is
 * pixelated once, with argument 18, when given to the constructor or setBitmap. BitmapAnnotation
 * crops the stored image to the box and this class paints the crop at its given position without
 * scaling. A null image leaves the bitmap as it was, and while it is null nothing is drawn.
 */
package app.draw;

import app.drawing.AnnotationRect;
import app.drawing.PointHandle;
import app.config2.GeometryUtils;
import app.config.SdkFacade;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;

import app.imaging.BitmapUtil;

public class MosaicAnnotation extends BitmapAnnotation {
	private final Context context;

	public MosaicAnnotation(Bitmap bitmap, Context context) {
		super(Color.RED);

		this.context = context;

		if (bitmap != null) {
			this.bitmap = BitmapUtil.pixelate(bitmap, 18, context);
			// Only marked selected when an image was supplied.
			setSelected(true);
		}
	}

	@Override
	public Path getPath(AnnotationRect bounds) {
		return null;
	}

	@Override
	public void resizeTo(AnnotationRect src, AnnotationRect dest, boolean proportional) {
		// Resizing copies src unchanged.
		dest.copyFrom(src);
	}

	@Override
	public void drawHandles(Canvas canvas, AnnotationRect bounds, PointHandle[] handles) {
		// The handles array must be no longer than the corner array.
		PointF[] corners = bounds.getCorners();
		for (int i = 0; i < handles.length; i++) {
			handles[i].setPoint(corners[i]);
			// The handle color is the int returned by SdkFacade's getScreenshotQuality.
			handles[i].setColor(SdkFacade.getInstance().getScreenshotQuality());
			handles[i].draw(canvas);
		}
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
	public void drawBitmapAt(Canvas canvas, Bitmap bitmap, float left, float top) {
		canvas.drawBitmap(bitmap, left, top, null);
	}

	public void setBitmap(Bitmap image) {
		if (image != null) {
			super.bitmap = BitmapUtil.pixelate(image, 18, context);
		}
	}
}
