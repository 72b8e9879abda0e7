/*
 * A contract for recording rating dialog display and tagging its data with a mode.
 */
package rating.dialog;

public interface RatingDialogHandler {

    void markRatingDialogShown(long timestampUs);

    String applyRatingMode(long timestampMicros, String data);

    void resetRatingDialog();
}
