/*
 * Draws a round handle with radius 12, filled with the chosen color and outlined 2 wide in white,
 * and tests touches against it. The hit area has a radius of 42, since 42 × 42 = 1764. For
 * example, a touch 30 away on both axes gives 900 + 900 = 1800, which misses.
 */
package app.drawing;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

public class PointHandle {
    private PointF point = new PointF();
    private int color;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public void setPosition(float x, float y) {
        point = new PointF(x, y);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void draw(Canvas canvas) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(point.x, point.y, 12, paint);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        canvas.drawCircle(point.x, point.y, 12, paint);
    }

    public boolean isTouching(PointF point) {
        float dx = this.point.x - point.x;
        float dy = this.point.y - point.y;
        return dx * dx + dy * dy <= 1764;
    }

    public void setPoint(PointF point) {
        // Keeps the caller's PointF itself, so later changes to that object move the handle.
        // setPosition instead makes a new point.
        this.point = point;
    }
}
