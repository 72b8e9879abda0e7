/*
 * Gives the W3C_HEADERS feature a rollout share through PriceUpdater and reads back whether it is
 * on and the device's stored draw. With a share of 1.0 the feature is on and the draw lies
 * strictly between 0 and 1. Halving the draw as the new share turns it off and leaves the draw
 * unchanged.
 */
package app.pricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.config.SdkFacade;
import app.config.SdkSettings;

import attachments.AttachmentRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A feature rolled out to a share of devices: the device's draw is kept, the share decides. */
@RunWith(RobolectricTestRunner.class)
public class PriceUpdaterTest {

    @Before
    public void settings() {
        SdkSettings.init(RuntimeEnvironment.getApplication());
        // Flushing the cached config makes the draw below come from this test and not from an
        // earlier one in the same process.
        SdkFacade.getInstance().flushCache();
    }

    @Test
    public void theFeatureFollowsTheShareAgainstTheDevicesKeptDraw() {
        PriceUpdater.updatePrice("W3C_HEADERS", 1.0);
        assertTrue(AttachmentRegistry.isFeatureEnabled("W3C_HEADERS"));
        double draw = SdkFacade.getInstance().getFeatureConfig("W3C_HEADERS").getSdkValue();
        assertTrue(draw > 0 && draw < 1);

        // Say the draw is 0.6. Then the share becomes 0.3, which is below the draw, so the feature
        // is off and the draw stays 0.6.
        PriceUpdater.updatePrice("W3C_HEADERS", draw / 2);
        assertFalse(AttachmentRegistry.isFeatureEnabled("W3C_HEADERS"));
        assertEquals(draw, SdkFacade.getInstance().getFeatureConfig("W3C_HEADERS").getSdkValue(), 0);
    }
}
