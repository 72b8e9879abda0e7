/*
 * Exercises the file-operation building blocks on a temporary folder. One test chains directory
 * creation, file creation, a JSON write and a JSON read, then deletes the file and the directory.
 * One reads a file that has a bad line. One picks the newest file and prunes the oldest.
 */
package app.fileops;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FileOperationsTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Each file operation here targets log.json inside the directory it is given.
     */
    private final FileSelector2 logFile = directory -> new File((File) directory, "log.json");

    @Test
    public void chainedOperationsWriteReadAndDeleteAFile() throws Exception {
        DirectoryFile directory = new DirectoryFile(temp.getRoot(), "ops");
        JSONObject json = new JSONObject().put("event", "start");

        // The steps run on the same directory in chain order, and the chain returns the reader's
        // array.
        Object read = new FileOperation(new DirectoryCreator())
                .chain(new FileCreator(logFile))
                .chain(new JsonFileWriter(logFile, json))
                .chain(new JsonFileReader(logFile, new JsonArraySink()))
                .applyTo(directory);

        assertEquals("[{\"event\":\"start\"}]", read.toString());
        new FileDeleter(logFile).invoke(directory);
        assertFalse(new File(directory, "log.json").exists());
        // Reading a file that no longer exists gives an empty array instead of failing.
        assertEquals(0, ((JSONArray) new JsonFileReader(logFile, new JsonArraySink()).invoke(directory)).length());
        new DirectoryDeleter().invoke(directory);
        assertFalse(directory.exists());
    }

    @Test
    public void failureIsLoggedAndTheGatheredValueReturned() throws Exception {
        DirectoryFile directory = new DirectoryFile(temp.getRoot(), "ops");
        new DirectoryCreator().invoke(directory);
        try (FileWriter writer = new FileWriter(new File(directory, "log.json"))) {
            // The second line is not JSON.
            writer.write("{\"n\":1}\nnot json\n{\"n\":3}\n");
        }

        JSONArray read = (JSONArray) new JsonFileReader(logFile, new JsonArraySink()).invoke(directory);

        // Reading stops at the bad line, so the third line's object is lost and only what came
        // before is returned.
        assertEquals("[{\"n\":1}]", read.toString());
    }

    @Test
    public void oldestFilesBeyondTheLimitAreDeleted() throws Exception {
        DirectoryFile directory = new DirectoryFile(temp.getRoot(), "spans");
        assertTrue(directory.mkdirs());
        for (int i = 0; i < 5; i++) {
            File file = new File(directory, "f" + i);
            assertTrue(file.createNewFile());
            // Modified times fall as i rises: f0 gets 5,000,000 ms and f4 gets 1,000,000 ms, so f0
            // is the newest.
            assertTrue(file.setLastModified(1_000_000L * (5 - i)));
        }

        assertEquals("f0", ((File) new NewestFileSelector().invoke(directory)).getName());
        // Keeping 3 leaves the three newest files, f0 to f2, and deletes f3 and f4.
        new OldestFilesDeleter(3).invoke(directory);

        String[] left = directory.list();
        Arrays.sort(left);
        assertArrayEquals(new String[]{"f0", "f1", "f2"}, left);
    }
}
