/*
 * Feeds timed keyboard show and hide events to KeyboardDurationTrackerImpl and checks the summed
 * time.
 */
package rating.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The keyboard's time over the rating dialog: summed over its shows, a hide without a show ignored. */
public class KeyboardDurationTrackerTest {

    @Test
    public void theKeyboardsTimeIsSummedOverItsShowsAndClearedOnDetach() {
        // The constructor's lambda returns null; the test calls the visibility callback itself.
        KeyboardDurationTrackerImpl tracker = new KeyboardDurationTrackerImpl((activity, callback) -> null);
        assertNull(tracker.getKeyboardDuration());

        // A hide with no show before it adds nothing.
        tracker.onKeyboardVisibilityChanged(false, 500_000);
        tracker.onKeyboardVisibilityChanged(true, 1_000_000);
        tracker.onKeyboardVisibilityChanged(false, 6_000_000);
        tracker.onKeyboardVisibilityChanged(true, 7_000_000);
        tracker.onKeyboardVisibilityChanged(false, 10_000_000);
        // The shows at 1,000,000 and 7,000,000, hidden at 6,000,000 and 10,000,000, give 5,000,000
        // plus 3,000,000.
        assertEquals(Long.valueOf(8_000_000), tracker.getKeyboardDuration());

        tracker.detach();
        // detach resets the sum to null, as before any event.
        assertNull(tracker.getKeyboardDuration());
    }
}
