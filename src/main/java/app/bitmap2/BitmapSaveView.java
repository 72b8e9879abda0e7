/*
 * View side of the bitmap save: shows progress, then closes.
 */
package app.bitmap2;

import ui.base.ViewHost;

interface BitmapSaveView extends ViewHost {

    void showProgress();
    void finish();
}
