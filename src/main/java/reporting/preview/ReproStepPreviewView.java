package reporting.preview;

import android.graphics.Bitmap;

import ui.base.ViewHost;

/**
 * View contract the preview presenter drives while a step bitmap is decoded.
 */
public interface ReproStepPreviewView extends ViewHost {
    /**
     * Closes the fragment
     */
    void close();

    /**
     * bitmap to show within the fragment
     */
    void showBitmap(Bitmap bitmap);

    /**
     * sets the loading state ,if in progress or not
     */
    void setLoading(boolean isLoading);
}
