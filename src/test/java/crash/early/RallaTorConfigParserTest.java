/*
 * Feeds raw feature answers to RallaTorConfigParser and watches the early-capture flag it writes
 * through the settings object into RallaTorPreferences. The anonymous settings read and write that
 * same preferences instance, set sampling and store limit to 100, and report remote enablement as
 * true.
 */
package crash.early;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Early crash capture follows the fetched features' "an_crash_early_capture", kept across starts. */
@RunWith(RobolectricTestRunner.class)
public class RallaTorConfigParserTest {
    /**
     * Shared by the settings below and by the assertions, so what the parser writes is read back
     * here.
     */
    private final RallaTorPreferences preferences = new RallaTorPreferences(RuntimeEnvironment.getApplication());
    private final RallaTorConfigParser parser = new RallaTorConfigParser(new RallaTorSettings() {
        @Override
        public int getSamplingPercentage() {
            return 100;
        }

        @Override
        public boolean isEarlyCapturePersisted() {
            return preferences.isEarlyCaptureEnabled();
        }

        @Override
        public boolean isRemotelyEnabled() {
            return true;
        }

        @Override
        public boolean shouldCaptureEarly() {
            return preferences.isEarlyCaptureEnabled();
        }

        @Override
        public void setEarlyCaptureEnabled(boolean z) {
            preferences.setEarlyCaptureEnabled(z);
        }

        @Override
        public int getStoreLimit() {
            return 100;
        }
    });

    @Test
    public void theFeaturesTurnEarlyCaptureOnAndOffAndABadAnswerKeepsIt() {
        parser.onConfigurationsReceived("{\"an_crash_early_capture\": true}");
        // A fresh preferences instance reads true as well, so the value is stored and not only
        // held in memory.
        assertTrue(new RallaTorPreferences(RuntimeEnvironment.getApplication()).isEarlyCaptureEnabled());

        // Null and unparsable answers must both leave the earlier true value in place.
        parser.onConfigurationsReceived(null);
        parser.onConfigurationsReceived("not json");
        assertTrue(preferences.isEarlyCaptureEnabled());

        // Valid JSON without the early-capture key counts as off.
        parser.onConfigurationsReceived("{\"crash_reporting\": true}");
        assertFalse(preferences.isEarlyCaptureEnabled());
    }
}
