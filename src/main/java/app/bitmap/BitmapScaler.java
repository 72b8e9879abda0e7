/*
 * Contract for producing a resized Bitmap from a given Bitmap.
 */
package app.bitmap;

import android.graphics.Bitmap;

public interface BitmapScaler {

    Bitmap scale(Bitmap bitmap);
}
