/*
 * Cache entry whose age comes from the file's recorded timestamp, or from the base entry when none
 * is recorded.
 */
package retention;

import app.retention.CacheEntry;
import app.storage.FileTimestamps;
import com.instabug.library.util.TimeUtils;

import java.io.File;

public class AgedFileCache extends CacheEntry {
    public AgedFileCache(File file) {
        super(file);
    }

    @Override
    public long getAge() {
        long modified = FileTimestamps.getTimestamp(getFile());
        // A value of -1 means no timestamp, so the base age is used. Example: modified at 1000 and
        // now 5000 gives an age of 4000 ms.
        return modified == -1 ? super.getAge() : TimeUtils.currentTimeMillis() - modified;
    }
}
