package com.instabug.library;

import locator.DefaultDataProvider;

/**
 * The SDK core's calls of its features: a survey shown resets the rating dialog's record, so
 * that a later store rating is measured from the survey's own review.
 */
public final class InstabugCore {
    private InstabugCore() {
    }

    /**
     * Only the rating dialog's record is cleared here.
     */
    public static void reset() {
        DefaultDataProvider.getRatingDialogDetector().resetRatingDialog();
    }
}
