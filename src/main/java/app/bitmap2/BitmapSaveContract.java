/*
 * Presenter contract with one call: save a captured bitmap to a Uri.
 */
package app.bitmap2;

import android.graphics.Bitmap;
import android.net.Uri;

import ui.base.PresenterProvider;

interface BitmapSaveContract extends PresenterProvider {
    void saveBitmap(Bitmap shotBitmap, Uri bitmapUri);
}
