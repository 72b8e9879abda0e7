/*
 * Checks how RatingDialogManager adds a "csr" mode to a session's rating JSON, under a config with
 * a 10000 interval and with a session running during the test.
 */
package rating.dialog;

import static org.junit.Assert.assertEquals;

import com.instabug.library.SessionCore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rating.RatingConfigImpl;
import rating.SessionConfigurations;

/** The custom store rating's mode in a session's rating data: 1 within the interval after its show, 2 after. */
@RunWith(RobolectricTestRunner.class)
public class RatingDialogManagerTest {

    @Test
    public void theModeFollowsTheIntervalSinceTheShowUntilItIsReset() throws Exception {
        RatingConfigImpl.INSTANCE.parseResponse(new JSONObject(
                "{\"rating_dialog_detection\": true, \"custom_store_rating_api\": true, \"csr_interval_before_redirection\": 10000}"));
        SessionCore.getInstance().startSession();
        // Runnable::run as the executor runs work on the calling thread, so results are ready at
        // once.
        RatingDialogManager manager = new RatingDialogManager(() -> true, RatingConfigImpl.INSTANCE, SessionConfigurations.getInstance(), Runnable::run);
        String data = "{\"dmus\": 5}";
        // Before any dialog is marked shown, the data passes through unchanged.
        assertEquals(data, manager.applyRatingMode(5_000, data));

        manager.markRatingDialogShown(1_000);
        // Shown at 1,000: by 5,000 only 4,000 have passed, within 10,000, giving mode 1; by
        // 20,000, 19,000 have passed, giving mode 2.
        assertEquals(1, new JSONObject(manager.applyRatingMode(5_000, data)).getInt("csr"));
        assertEquals(2, new JSONObject(manager.applyRatingMode(20_000, data)).getInt("csr"));

        manager.resetRatingDialog();
        // After the reset the data is unchanged again.
        assertEquals(data, manager.applyRatingMode(20_000, data));
        SessionCore.getInstance().endSession();
    }
}
