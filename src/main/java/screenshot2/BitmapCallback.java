/*
 * View callback that receives a captured bitmap, or a notice that none is available.
 */
package screenshot2;

import android.graphics.Bitmap;

import ui.base.ViewHost;

interface BitmapCallback extends ViewHost {
    void onBitmapReady(Bitmap bitmap);

    void onNoBitmap();
}
