/*
 * Builds a RetainedCache over a temporary folder holding one file. The test lists that file as a
 * cache entry, checks its age against a 60-second policy and deletes it through a retention task.
 */
package retention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.retention.CacheDirectoryRetention;
import app.retention.CacheEntry;
import app.retention.CacheEntryRetentionTask;

import com.instabug.library.internal.dataretention.core.RetentionPolicy;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RetainedCacheTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void retainedDirectoryListsItsFilesWithTheirAgeAndDisposesThem() throws Exception {
        File directory = temp.newFolder("cache");
        File file = new File(directory, "report.json");
        assertTrue(file.createNewFile());
        CacheDirectoryRetention cache = new RetainedCache.Factory().create(directory.getPath(), new RetentionPolicy(60_000L, false));

        // Copied into a list so the single entry can be read by index.
        List<CacheEntry> entries = new ArrayList<>(cache.getStorage().listEntries());
        assertEquals(1, entries.size());
        assertEquals(file, entries.get(0).getFile());
        long age = entries.get(0).getAge();
        // The file was just created, so its age in milliseconds lies between 0 and the policy's
        // 60,000.
        assertTrue("age " + age, age >= 0 && age < 60_000L);

        // Disposing the entry deletes the file on disk, so the next listing finds nothing.
        new CacheEntryRetentionTask(entries.get(0)).dispose();
        assertFalse(file.exists());
        assertTrue(cache.getStorage().listEntries().isEmpty());
        // A directory that does not exist, with a null policy, lists no entries instead of
        // failing.
        assertTrue(new RetainedCache.Factory().create(new File(directory, "gone").getPath(), null).getStorage().listEntries().isEmpty());
    }
}
