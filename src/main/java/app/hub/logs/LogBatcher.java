package app.hub.logs;

import kotlin.collections.CollectionsKt;
import kotlin.math.MathKt;
import com.instabug.library.util.TimeUtils;

import app.config2.ScaleProvider;
import app.fileops.Operation;

import java.util.List;

/**
 * Batching logs: a batch is full after a quarter of the scaled [limit] logs,
 * and the oldest batch is deleted once the batch count goes past 5.
 *
 * @property limit The limit to be considered when batching logs.
 * @property limitsApplier The scale provider applied to the limit.
 */
public final class LogBatcher implements LogsBatcher {

    // region Properties and construction.
    private boolean open;
    private boolean limitReached;
    private String batchId;
    private int opsCount;
    private int batchCount;

    private final ScaleProvider limitsApplier;
    private final int limit;

    private int getMinBatchCount() {
        return 5;
    }

    private int getThreshold() {
        // Example: a limit of 100 scaled to 80 gives round(80 × 0.25) = 20 logs per batch.
        return MathKt.roundToInt(this.limitsApplier.scaleInt(this.limit) * 0.25f);
    }

    private boolean reachedThreshold() {
        return this.opsCount >= getThreshold();
    }

    private boolean exceedsLimit() {
        // Past 5 batches, or at 5 with the current batch full, the oldest batch must be dropped.
        return (this.batchCount > getMinBatchCount() || (this.batchCount == getMinBatchCount() && this.opsCount >= getThreshold()));
    }

    public LogBatcher(final int limit, final ScaleProvider limitsApplier) {
        this.limit = limit;
        this.limitsApplier = limitsApplier;
        this.batchId = String.valueOf(TimeUtils.currentTimeMillis());
        this.open = true;
    }
    // endregion

    // region public interface
    @Override
    public void start() {
        // Counts the log just written before the limit and threshold checks.
        ++opsCount;

        limitReached = exceedsLimit();

        // A full batch marks a new one to open, with a fresh millisecond id.
        open = reachedThreshold();

        if (open) {
            batchId = String.valueOf(TimeUtils.currentTimeMillis());
        }
    }

    @Override
    public void stop() {
        // The deletion of the oldest batch has been carried out, so the count is lowered once.
        if (limitReached) {
            limitReached = false;
            --batchCount;
        }

        if (open) {
            open = false;
            // The new batch file now exists, so it is counted and its log count restarts at 0.
            ++batchCount;
            opsCount = 0;
        }
    }

    @Override
    public List getLogs() {
        final List list = CollectionsKt.createListBuilder();
        Operation oldestDeleter = BatchFiles.getOldestDeleter();
        // The deleter is added only once the limit is reached, and always before the file creator.
        if (!limitReached) oldestDeleter = null;
        if (oldestDeleter != null) list.add(oldestDeleter);
        if (open) list.add(new BatchFileCreator(getTag()));
        return CollectionsKt.build(list);
    }

    /**
     * @return The id of the current batch.
     */
    @Override
    public String getTag() {
        return batchId;
    }

    /**
     * Resets the batcher.
     */
    @Override
    public void upload() {
        // Called after an upload; all batches are treated as gone and a new one starts.
        batchId = String.valueOf(TimeUtils.currentTimeMillis());
        limitReached = false;
        open = true;
        batchCount = 0;
        opsCount = 0;
    }
    // endregion
}
