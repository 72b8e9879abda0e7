/*
 * Checks that BatchFiles' oldest-file deleter removes exactly one batch, the one with the earliest
 * modified time.
 */
package app.hub.logs;

import static org.junit.Assert.assertEquals;

import app.fileops.DirectoryFile;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Past the batch limit, the oldest batch of logs is the one deleted. */
@RunWith(RobolectricTestRunner.class)
public class BatchFilesTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void theOldestBatchFileIsDeleted() throws Exception {
        DirectoryFile batches = new DirectoryFile(temp.getRoot(), "ibg-logs");
        batches.mkdirs();
        // Files are created out of order, b then a then c, so creation order cannot decide which
        // one is deleted.
        for (String name : Arrays.asList("b.txt", "a.txt", "c.txt")) {
            File batch = new File(batches, name);
            batch.createNewFile();
            // Times come from the first letter's character code: a.txt gets 97,000,000 ms, b.txt
            // 98,000,000 and c.txt 99,000,000, which makes a.txt the oldest.
            batch.setLastModified(1_000_000L * name.charAt(0));
        }

        BatchFiles.getOldestDeleter().invoke(batches);

        String[] left = batches.list();
        Arrays.sort(left);
        assertEquals(Arrays.asList("b.txt", "c.txt"), Arrays.asList(left));
    }
}
