/*
 * Saves a captured bitmap through a helper and closes the view once the save ends, on success and
 * on failure alike. The view is reached only through viewRef. When viewRef or its view is null, or
 * the host fragment or its context is missing, the call returns without doing anything.
 */
package app.bitmap2;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.instabug.library.util.BitmapUtils;

import app.config2.InstabugLog;

import ui.base.BasePresenter;

class BitmapSavePresenter extends BasePresenter implements BitmapSaveContract {
    BitmapSavePresenter(BitmapSaveView view) {
        super(view);
    }

    @Override
    public void saveBitmap(Bitmap shotBitmap, Uri bitmapUri) {
        if (viewRef != null) {
            BitmapSaveView view = (BitmapSaveView) viewRef.get();
            if (view != null) {
                // The save call below needs the host fragment's context, so a detached fragment
                // ends the call before any progress is shown.
                if (view.getHostFragment() == null || ((Fragment) view.getHostFragment()).getContext() == null) {
                    return;
                }
                // A null bitmap returns without showing progress or finishing the view.
                if (shotBitmap != null) {
                    view.showProgress();
                    // Both callback paths finish the view; only the error path also logs the
                    // throwable.
                    BitmapUtils.L(shotBitmap, bitmapUri, ((Fragment) view.getHostFragment()).getContext(), new BitmapUtils.a_2() {
                        @Override
                        public void a(Uri savedUri) {
                            view.finish();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            view.finish();
                            InstabugLog.error("IBG-BR", "Error occurred while saving bitmap", throwable);
                        }
                    });
                }

            }

        }
    }
}
