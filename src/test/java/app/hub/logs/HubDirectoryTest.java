/*
 * Builds a hub directory under a temporary root whose current launch is launch-3, then fills it
 * with three launch directories and one plain file. It checks that getSpans returns only the two
 * older launch directories. The file is left out and so is the current launch.
 */
package app.hub.logs;

import static org.junit.Assert.assertEquals;

import app.fileops.DirectoryFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The data hub's old launches are the launch directories other than the current launch's. */
@RunWith(RobolectricTestRunner.class)
public class HubDirectoryTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void oldLaunchesLeaveOutTheCurrentLaunchAndFiles() throws Exception {
        // The hub is used as a File parent just below, so it must resolve to a real path under the
        // temporary root before any launch directory is made.
        HubDirectory hub = new HubDirectory(new DirectoryFile(temp.getRoot(), "sdk"), "launch-3");
        for (String launch : Arrays.asList("launch-1", "launch-2", "launch-3")) {
            new File(hub, launch).mkdirs();
        }
        new File(hub, "stray.txt").createNewFile();

        List<String> old = new ArrayList<>();
        for (Object span : hub.getSpans()) {
            old.add(((File) span).getName());
        }
        // The names are sorted before comparing, so the test pins only which spans come back and
        // not their order.
        Collections.sort(old);
        assertEquals(Arrays.asList("launch-1", "launch-2"), old);
    }
}
