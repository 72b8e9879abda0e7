package session.control;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import attachments.AttachmentRegistry;

import com.instabug.library.a0_2;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server's switch between automatic and manual sessions ends or starts the running session. */
@RunWith(RobolectricTestRunner.class)
public class SessionControlManagerTest {

    @After
    public void tearDown() {
        a0_2.s().C();
    }

    @Test
    public void manualControlEndsTheRunningSessionAndAutomaticStartsOne() throws Exception {
        a0_2.s().x();
        SessionControlManager.instance.applyConfig(new JSONObject().put("control_session_manually", true));
        assertNull(AttachmentRegistry.getRunningSession());

        SessionControlManager.instance.applyConfig(new JSONObject().put("control_session_manually", false));
        assertNotNull(AttachmentRegistry.getRunningSession());
    }
}
