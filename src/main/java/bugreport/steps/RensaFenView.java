package bugreport.steps;

import java.util.ArrayList;

import reporting.preview.PreviewStep;

import ui.base.ViewHost;

import ui.list.AttachmentItem;

/**
 * Shows a list of reproduction steps along with their screenshots
 */
interface RensaFenView extends ViewHost {

    /**
     * Show a progress indicator
     * Meant to be used while loading reproduction steps
     */
    void showProgress();

    /**
     * Hide the progress indicator
     * For example, when the repro steps list is ready
     */
    void hideProgress();

    /**
     * Show the given steps, or the empty state when there are none
     */
    void onStepsLoaded(ArrayList<AttachmentItem> items);

    /**
     * Propagate delete event to the presenter
     */
    void onStepDeleted(int position, AttachmentItem item);

    /**
     * Opens the preview for a step that was tapped.
     */
    void openStep(PreviewStep step);
}
