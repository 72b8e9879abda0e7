/*
 * Declares the storage contract for early crash records, each keyed by a string id and held as a
 * JSON object, with every operation taking an executor that decides how the work runs. The nested
 * helpers fill in a missing executor argument from a bit mask and then forward to the matching
 * interface method on the given repository.
 */
package app.rallator;

import java.util.List;

import org.json.JSONObject;

import kotlin.Pair;

import crash.cache.executor.OperationExecutor;

public interface RallaTorRepository {

    void saveCrash(long timestampMs, JSONObject crashJson, OperationExecutor opExecutor);

    void trimToLimit(int limit, OperationExecutor opExecutor);

    List getAllCrashFiles(OperationExecutor opExecutor);

    void deleteCrash(String id, OperationExecutor opExecutor);

    Pair getMostRecent(OperationExecutor opExecutor);

    JSONObject loadCrash(String id, OperationExecutor opExecutor);

    void flush(OperationExecutor opExecutor);

    abstract class DefaultArgs {
        /**
         * Calls saveCrash, using the default executor when bit 4 of the mask is set.
         */
        public static void saveDefault(RallaTorRepository test, long timestampMs, JSONObject crashJson, OperationExecutor opExecutor, int mask, Object obj) {
            // A non-null trailing argument is refused outright, so callers must pass null there.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: save");
            } else {
                // For example mask 4 swaps in the sync executor, while mask 0 or 1 keeps the
                // executor the caller passed.
                if ((mask & 4) != 0) {
                    opExecutor = OperationExecutor.executors.getSyncExecutor();
                }

                test.saveCrash(timestampMs, crashJson, opExecutor);
            }
        }

        /**
         * Calls getMostRecent, using the default executor when bit 1 of the mask is set.
         */
        public static Pair getMostRecentDefault(RallaTorRepository test, OperationExecutor opExecutor, int mask, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getMostRecent");
            } else {
                // Only bit 1 matters here: mask 1 or 3 uses the sync executor, mask 0 or 2 keeps
                // the given one.
                if ((mask & 1) != 0) {
                    opExecutor = OperationExecutor.executors.getSyncExecutor();
                }

                return test.getMostRecent(opExecutor);
            }
        }
    }
}
