/*
 * Exercises DataManager against the local backends, which are started before each test and stopped
 * after it. Each call returns an Rx type, and the tests block on it with blockingGet,
 * blockingFirst or blockingAwait, so every step finishes before the next. The tests rely on the
 * backends' seed data: agents agent1 to agent4 with passwords openhouse1 to openhouse4, and fixed
 * listing, open house, invite and visitor ids. Signing in as another agent replaces the current
 * user, which is how a test checks what the other side of an action sees.
 */
package com.melrerex.openhouse.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.melrerex.openhouse.Backends;
import com.melrerex.openhouse.Utils;
import com.melrerex.openhouse.data.model.ApiNotificationResponse;
import com.melrerex.openhouse.data.model.Member;
import com.melrerex.openhouse.data.model.Visitor;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    /**
     * Started and stopped around each test by startBackends and stopBackends.
     */
    private Backends backends;
    private DataManager data;

    @Before
    public void startBackends() throws Exception {
        backends = Backends.start();
        // DataManager is a singleton; the tests reach it only through getInstance().
        data = DataManager.getInstance();
    }

    @After
    public void stopBackends() {
        backends.stop();
    }

    @Test
    public void signInRefusesAWrongPasswordAndKeepsTheSignedInUser() {
        // In RxJava, blockingGet rethrows a runtime failure as it is and wraps a checked one in a
        // RuntimeException. The catch therefore unwraps the cause when there is one, and requires
        // a non-null error message either way.
        try {
            data.login("agent1", "wrong").blockingGet();
            fail("signed in with a wrong password");
        } catch (RuntimeException e) {
            assertTrue(Utils.getErrorMessage(e.getCause() != null ? e.getCause() : e) != null);
        }
        // A refused sign-in must leave no current user.
        assertNull(data.getCurrentUser());

        data.login("agent1", "openhouse1").blockingGet();
        assertEquals("AK1001", data.getCurrentUser().agentkey);
        // agent1's seed data has three unread notifications, and the count is read right after
        // signing in, before any listing.
        assertEquals(3, (int) data.getUnreadNotificationCount().blockingFirst());

        data.logout().blockingAwait();
        assertNull(data.getCurrentUser());
    }

    @Test
    public void claimAsksTheOwnerWhoSeesTheRequest() {
        data.login("agent1", "openhouse1").blockingGet();
        // Claiming listing 100004 for open house 2009 succeeds once and shows the open house with
        // claim status "open". The identical second claim is refused with status "error".
        assertEquals("ok", data.claimOpenHouse("100004", "2009").blockingFirst().status);
        assertTrue(data.getOpenHouses().blockingFirst().listings.stream()
                .anyMatch(r -> r.openhouseId.equals("2009") && r.claimStatus.equals("open")));
        assertEquals("error", data.claimOpenHouse("100004", "2009").blockingFirst().status);

        // Signing in as agent4 switches the current user; agent4, the owner, then finds an
        // openhouse_request notification for 2009.
        data.login("agent4", "openhouse4").blockingGet();
        assertTrue(data.getNotifications().blockingFirst().stream()
                .anyMatch(n -> n.type.equals("openhouse_request") && n.payload.openhouseid.equals("2009")));
    }

    @Test
    public void acceptingAndDecliningChangeTheOpenHouseAndTellTheOtherSide() {
        data.login("agent1", "openhouse1").blockingGet();
        // Accepting invite 3002 for open house 2007 makes listing 100003 show hosting "1" among
        // AK1001's listings.
        data.acceptInvite("3002", "2007").blockingFirst();
        assertTrue(data.getOpenHouseListings("AK1001", "1").blockingFirst().listings.stream()
                .anyMatch(l -> l.listingid.equals("100003") && l.hosting.equals("1")));

        // Declining invite 3004 for open house 2001 leaves that member with status "denied"; get()
        // fails the test if the member is missing.
        data.declineInvite("3004", "2001").blockingFirst();
        Member request = data.getInvitedAgents("2001").blockingFirst().members.stream()
                .filter(m -> m.invite_id.equals("3004")).findFirst().get();
        assertEquals("denied", request.openhouseStatus);

        // The other parties see the outcome: agent3 gets openhouse_approved and agent2 gets
        // openhouse_decline_request.
        data.login("agent3", "openhouse3").blockingGet();
        assertTrue(data.getNotifications().blockingFirst().stream().anyMatch(n -> n.type.equals("openhouse_approved")));
        data.login("agent2", "openhouse2").blockingGet();
        assertTrue(data.getNotifications().blockingFirst().stream()
                .anyMatch(n -> n.type.equals("openhouse_decline_request")));
    }

    @Test
    public void removedVisitorLeavesTheList() {
        data.login("agent1", "openhouse1").blockingGet();
        assertTrue(data.getVisitors("2002").blockingFirst().result.stream().anyMatch(v -> v.id.equals("5001")));
        // The removal is made in the signed-in user's name, by memberNumber; afterwards no visitor
        // 5001 may remain in open house 2002's list.
        data.removeVisitor("2002", "5001", data.getUser().memberNumber).blockingFirst();
        for (Visitor visitor : data.getVisitors("2002").blockingFirst().result) {
            assertFalse(visitor.id.equals("5001"));
        }
    }

    @Test
    public void listedNotificationsAreNoLongerUnread() {
        data.login("agent1", "openhouse1").blockingGet();
        long unread = 0;
        // Entries with readDate 0 count as unread, so three such entries give 3. The count right
        // after then reads 0, which shows that listing marked them read.
        for (ApiNotificationResponse notification : data.getNotifications().blockingFirst()) {
            unread += notification.readDate == 0 ? 1 : 0;
        }
        assertEquals(3, unread);
        assertEquals(0, (int) data.getUnreadNotificationCount().blockingFirst());
    }

    @Test
    public void voiceNoteIsStoredFetchedAndDeleted() throws Exception {
        // The name is built from open house 2002 and visitor 5001 and placed in a fresh temp
        // folder; the upload reads the file by path.
        File note = new File(Files.createTempDirectory("notes").toFile(), "audio-2002-5001.m4a");
        byte[] sound = {1, 2, 3, 4, 5};
        Files.write(note.toPath(), sound);
        data.uploadAudio(note.getPath()).blockingGet();
        // Deleting the local copy means the next download must rebuild the file from the upload.
        assertTrue(note.delete());

        // The download writes back to the same path, and the bytes must match the five written.
        data.downloadAudio(note.getPath()).blockingGet();
        assertArrayEquals(sound, Files.readAllBytes(note.toPath()));

        // deleteAudio reports true and also removes the local file.
        assertTrue(data.deleteAudio(note.getPath()).blockingGet());
        assertFalse(note.exists());
        try {
            data.downloadAudio(note.getPath()).blockingGet();
            fail("a deleted voice note was fetched");
        } catch (RuntimeException expected) {
            // S3 answers 404.
        }
    }
}
