package app.anr;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.renlatro.DefaultReproStateHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import reporting.ReportingUtils;

/** The fetched features turn the crash and ANR reports on and off. */
@RunWith(RobolectricTestRunner.class)
public class CrashSettingsRulesTest {
    private static AnrSettings anr() {
        return app.di3.ServiceProvider.getConfigService();
    }

    /** The settings outlast the test in this process: the SDK server's (its seed's) are put back for the tests after it. */
    @After
    public void featuresAsTheServerGivesThem() {
        anr.ServiceLocator.INSTANCE.getFeaturesListener().onFeaturesFetched("{\"crashes\":{\"bg_anr\":true}}");
        new DefaultReproStateHandler().onConfigurationsReceived("{\"crash_reporting\":true}");
    }

    @Test
    public void exitRecordsBackgroundAnrsAndCrashReportingFollowTheFeatures() {
        new ReproStateStore().applyResponse("{\"crashes\":{\"exit_info\":{\"enabled\":false}}}");
        assertTrue(anr().isAnrReady());
        assertFalse(anr().isAnrV2Ready());
        new ReproStateStore().applyResponse("{\"crashes\":{\"exit_info\":{\"enabled\":true}}}");
        assertTrue(anr().isAnrV2Ready());

        anr.ServiceLocator.INSTANCE.getFeaturesListener().onFeaturesFetched("{\"crashes\":{\"bg_anr\":false}}");
        assertFalse(anr.ServiceLocator.INSTANCE.getEnabledChecker().isBackgroundAnrAllowed());
        assertFalse(anr.ServiceLocator.INSTANCE.getEnabledChecker().isEnabled());
        assertTrue(anr.ServiceLocator.INSTANCE.getEnabledChecker().isAnrDetectionAllowed());

        // ANRs are crash reports: with crash reporting off, none is ready.
        new DefaultReproStateHandler().onConfigurationsReceived("{\"crash_reporting\":false}");
        assertFalse(ReportingUtils.isCrashReportingEnabled());
        assertFalse(anr().isAnrReady());
        assertFalse(anr().isAnrV2Ready());
    }
}
