/*
 * Writes two batch files of line-separated JSON and reads them back through BatchReader into a
 * JSON array sink.
 */
package app.hub.logs;

import static org.junit.Assert.assertEquals;

import app.fileops.DirectoryFile;
import app.fileops.JsonArraySink;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Batched logs are read back in the order they were written, oldest batch first. */
@RunWith(RobolectricTestRunner.class)
public class BatchReaderTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private static void batch(File directory, String name, long modified, String lines) throws Exception {
        File file = new File(directory, name);
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(lines);
        }
        // Set after the writer has closed, because writing would update the modified time.
        file.setLastModified(modified);
    }

    @Test
    public void logsOfAllBatchesComeBackInWriteOrder() throws Exception {
        DirectoryFile batches = new DirectoryFile(temp.getRoot(), "ibg-logs");
        batches.mkdirs();
        // a.txt is newer than b.txt, so name order and time order disagree. The result shows that
        // time wins: b's two lines come first, then a's.
        batch(batches, "a.txt", 3_000_000L, "{\"n\":3}\n");
        batch(batches, "b.txt", 1_000_000L, "{\"n\":1}\n{\"n\":2}\n");

        Object read = new BatchReader(new JsonArraySink()).invoke(batches);

        assertEquals("[{\"n\":1},{\"n\":2},{\"n\":3}]", read.toString());
    }
}
