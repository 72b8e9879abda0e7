/*
 * Draws a notification badge: a plain dot while there is no positive count, or a count background
 * bitmap with the count text centered over it. setCount turns an int into a label, picks the text
 * size and asks for a redraw, and draw reads the resulting hasCount and countText fields. The
 * constructor decodes both bitmaps from resources and sets up the white, centered, anti-aliased
 * text paint that draw relies on.
 */
package app.badge;

import app.ui.ScreenUtils;

import com.melrerex.openhouse.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class BadgeDrawable2 extends Drawable {
    private Bitmap dotBitmap;
    private Bitmap countBitmap;
    private Paint textPaint;
    /**
     * Reused by every draw to hold the measured text bounds, so drawing a frame does not allocate
     * a new Rect.
     */
    private Rect textBounds = new Rect();
    private String countText = "";
    /**
     * Stays false until setCount gets a value above 0; while it is false only the dot bitmap is
     * drawn.
     */
    private boolean hasCount = false;

    public BadgeDrawable2(Context context) {
        // 初始化位图和文本画笔
        dotBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_dot);
        countBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_count);
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCount(int count){
        hasCount = count>0;
        // Values above 99 collapse to the label 99+, so 150 shows as 99+; a count of 0 or below
        // leaves hasCount false, so its text is built but never drawn.
        if(count>99){
            countText = "99+";
        }else {
            countText = Integer.toString(count);
        }
        // One- and two-character labels use 14dp text, while the three-character 99+ drops to 9dp
        // so it still fits over the bitmap.
        if(countText.length()<=2){
            textPaint.setTextSize(ScreenUtils.dpToPx(14));
        }else {
            textPaint.setTextSize(ScreenUtils.dpToPx(9));
        }
        // Asks the host view to redraw so the new label or dot appears.
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds=getBounds();
        float width=bounds.right-bounds.left;
        float height=bounds.bottom-bounds.top;
        float centerX=width/2;
        float centerY=height/2;
        // With 40x40 bounds and a 20x20 dot bitmap, left and top both come out as 10; these
        // offsets are used for whichever bitmap is drawn.
        int bitmapLeft=(int)(width-dotBitmap.getWidth())/2;
        int bitmapTop=(int)(height-dotBitmap.getHeight())/2;
        if(!hasCount){
            canvas.drawBitmap(dotBitmap,bitmapLeft,bitmapTop,null);
        }else {
            canvas.drawBitmap(countBitmap,bitmapLeft,bitmapTop,null);
            textPaint.getTextBounds(countText,0,countText.length(),textBounds);
            float textHeight= (textBounds.bottom-textBounds.top)/2.0F;
            float left=centerX;
            // The baseline sits half the text height below the center so the glyphs straddle it,
            // e.g. center 20 and 10px-tall text give baseline 25; horizontal centering comes from
            // the paint's CENTER alignment at centerX.
            float bottom=centerY+textHeight;
            canvas.drawText(countText,left,bottom,textPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
