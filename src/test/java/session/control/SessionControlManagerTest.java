/*
 * Applies the server's control_session_manually setting through SessionControlManager and checks
 * the running session through AttachmentRegistry.
 */
package session.control;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import attachments.AttachmentRegistry;

import com.instabug.library.SessionCore;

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
        // Ends any session the automatic setting started, so later tests begin without one.
        SessionCore.getInstance().endSession();
    }

    @Test
    public void manualControlEndsTheRunningSessionAndAutomaticStartsOne() throws Exception {
        SessionCore.getInstance().startSession();
        // Manual control ends the session started just above.
        SessionControlManager.instance.applyConfig(new JSONObject().put("control_session_manually", true));
        assertNull(AttachmentRegistry.getRunningSession());

        // Switching back to automatic starts a new running session.
        SessionControlManager.instance.applyConfig(new JSONObject().put("control_session_manually", false));
        assertNotNull(AttachmentRegistry.getRunningSession());
    }
}
