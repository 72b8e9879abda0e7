package app.screen2;

import reporting.preview.PreviewStep;

/**
 * A screen whose toolbar title the fragments it hosts change while they show; it opens the
 * preview of a visited screen's step.
 */
public interface ScreenView {
    String getToolbarTitle();

    /**
     * Set by the hosted fragments while they show; updateToolbar then applies the shown fragment's
     * title.
     */
    void setToolbarTitle(String title);

    /** The toolbar takes the shown fragment's title and menu. */
    void updateToolbar();

    void hideLoading();

    void dismiss();

    /** Opens the preview of a step of the visited screens. */
    void showResult(PreviewStep step);
}
