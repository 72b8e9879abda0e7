/*
 * Lists a directory, sorts its files by last-modified time with the oldest first, then reads each
 * file line by line as UTF-8 and parses every line into a JSONObject for the sink. Files are
 * opened lazily through ReaderOpener, one at a time, and each reader is closed before the next is
 * opened. Every path ends by returning the sink's current data. A missing directory gives whatever
 * the sink already held, and a failure is logged and still returns the entries added before it.
 */
package app.hub.logs;

import inline.KotlinResult;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.io.CloseableKt;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import app.fileops.DirectoryFile;
import app.fileops.JsonSink;
import app.fileops.Operation;
import kotlin.jvm.functions.Function1;
import util.FileUtilsKt;
import util.Logger;
import util.ResultLoggingKt;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.Comparator;
import java.util.Iterator;

import kotlin.text.Charsets;

import org.json.JSONObject;

/**
 * Reads the log entries of every batch file in a directory, oldest file first,
 * and passes them to the provided aggregator.
 */
public final class BatchReader implements Operation {
    // The sink that will store the retrieved logs.
    private final JsonSink aggregator;

    /**
     * @param aggregator A JSON sink for storing log results.
     */
    public BatchReader(final JsonSink aggregator) {
        this.aggregator = aggregator;
    }

    /**
     * Reads the contents of the batch files and passes them to the JSON sink.
     * Returns data stored into the sink.
     *
     * @param input The directory holding the batch files.
     * @return The aggregated data.
     */
    public Object readBatches(final DirectoryFile input) {
        // Holds a Kotlin Result, which is either the success value or a failure wrapper built from
        // the caught throwable.
        Object result;
        try {
            Logger.debug("[File Op] Reading batched logs from directory " + input, null, 1, null);
            final DirectoryFile directoryFile = (DirectoryFile) FileUtilsKt.ifExists(input);
            // A null from ifExists leaves listFiles null, so reading is skipped and readResult
            // stays null.
            final File[] listFiles = directoryFile != null ? directoryFile.listFiles() : null;
            Logger.info("[File Op] Found " + ((listFiles != null) ? listFiles.length : 0) + " batch files", null, 1, null);
            Unit readResult = null;
            if (listFiles != null) {
                // Zero or one file needs no sorting.
                if (listFiles.length > 1) {
                    // Sorting in ascending order means files modified at 200 ms and 100 ms are
                    // read in the order 100 then 200, so the sink receives entries oldest first.
                    ArraysKt.sortWith(listFiles, new FileAgeComparator());
                }
                final Sequence files = ArraysKt.asSequence(listFiles);
                if (files != null) {
                    // Sequence mapping is lazy, so each file is opened only when the iterator
                    // reaches it.
                    final Sequence readers = SequencesKt.map(files, ReaderOpener.INSTANCE);
                    if (readers != null) {
                        final Iterator iterator = readers.iterator();
                        while (iterator.hasNext()) {
                            final BufferedReader bufferedReader = (BufferedReader) iterator.next();
                            try {
                                String line;
                                while ((line = bufferedReader.readLine()) != null) {
                                    // Each line must be one complete JSON object. A malformed line
                                    // throws, the remaining files are skipped, and the result
                                    // becomes a failure.
                                    aggregator.add(new JSONObject(line));
                                }
                            } catch (Throwable e) {
                                // Closes the reader and rethrows, attaching any close error to e,
                                // in the same way as Kotlin's use.
                                CloseableKt.closeFinally(bufferedReader, e);
                                throw e;
                            }
                            CloseableKt.closeFinally(bufferedReader, null);
                        }
                        // Stays null only when the directory or its listing was missing, which
                        // triggers the debug message below.
                        readResult = Unit.INSTANCE;
                    }
                }
            }
            if (readResult == null) {
                Logger.debug("[File Op] Input director does not exist", null, 1, null);
            }
            result = KotlinResult.b(this.aggregator.getData());
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        // Both success and failure return getData(), so a failed read still hands back the entries
        // added before the failure.
        return ResultLoggingKt.logFailureOr$default(result, this.aggregator.getData(), "[File Op] Failed to read batched logs (Hub Op).", false, null, 12, null);
    }

    @Override
    public Object invoke(final Object input) {
        return readBatches((DirectoryFile) input);
    }

    public static final class FileAgeComparator implements Comparator<File> {
        @Override
        public final int compare(final File x, final File y) {
            return ComparisonsKt.compareValues(x.lastModified(), y.lastModified());
        }
    }

    static final class ReaderOpener implements Function1 {
        public static final ReaderOpener INSTANCE = new ReaderOpener();

        ReaderOpener() {
        }

        /**
         * A file deleted between listing and opening throws FileNotFoundException here. It
         * propagates through the iterator and stops the whole read.
         */
        public final BufferedReader openReader(final File file) {
            try {
                final InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(file), Charsets.UTF_8);
                return new BufferedReader(inputStreamReader, 8192);
            } catch (FileNotFoundException e) {
                throw rethrow(e);
            }
        }

        @Override
        public Object invoke(final Object o) {
            return openReader((File) o);
        }

        // Rethrows the checked exception unchanged, since invoke cannot declare it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
