/*
 * Runs a collector task only when every registered watcher has consented, then asks all of them
 * for consent again. State is a map from watcher id to a consent flag, kept in insertion order.
 * The public methods only post work to the executor under the given queue name, and the map is
 * read and changed only inside those posted tasks. Both consent and removal re-check readiness, so
 * either one can fire the collector.
 */
package app.logging;


import inline.KotlinResult;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import concurrent.NamedExecutorService;

import util.ResultLoggingKt;


import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class WatcherRegistryImpl implements WatcherRegistry {
    private final NamedExecutorService executor;
    private final ExecutableTask collector;
    private final String executionQueue;
    /**
     * Maps each id to its consent flag; the flag is false until consentOnCleansing runs for that
     * id, and it is reset to false after each collector run.
     */
    private final Map<Integer, Boolean> watchers;

    public WatcherRegistryImpl(NamedExecutorService executor, ExecutableTask collector, String executionQueue) {
        Intrinsics.checkNotNullParameter(executor, "executor");
        Intrinsics.checkNotNullParameter(collector, "collector");
        Intrinsics.checkNotNullParameter(executionQueue, "executionQueue");

        this.executor = executor;
        this.collector = collector;
        this.executionQueue = executionQueue;

        watchers = new LinkedHashMap<>();
    }

    // Runs the collector once no watcher is left without consent, then resets all consents
    private Object cleanseIfReady() {
        Object result;
        try {
            Map<Integer, Boolean> watchers = this.watchers;

            cleanse: {
                check: {
                    // An empty map falls straight through to the collector, so removing the last
                    // watcher triggers a run.
                    if (!watchers.isEmpty()) {
                        Iterator<Map.Entry<Integer, Boolean>> entries = watchers.entrySet().iterator();
                        do {
                            if (!entries.hasNext()) {
                                break check;
                            }
                        } while (entries.next().getValue());
                        break cleanse;
                    }
                }

                collector.invoke();

                Iterator<Integer> it = this.watchers.keySet().iterator();
                while (it.hasNext()) {
                    int id = it.next();
                    // Replacing the value of an existing key is not a structural change, so it
                    // does not disturb the key iteration.
                    this.watchers.put(id, false);
                }
            }
            result = KotlinResult.b(Unit.INSTANCE);
        } catch (Throwable e) {
            result = KotlinResult.b(ResultKt.createFailure(e));
        }
        // A failure, including one from the collector, is logged rather than thrown; if the
        // collector throws, the reset is skipped and the flags stay true.
        return ResultLoggingKt.logFailure$default(result, "Couldn't cleanse", false, null, 6, null);
    }

    private static final void addWatcherInternal(WatcherRegistryImpl this$0, int id) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        // Adding an id twice keeps its current flag.
        if (!this$0.watchers.containsKey(id)) {
            this$0.watchers.put(id, false);
        }
    }

    private static final void consentInternal(WatcherRegistryImpl this$0, int id) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        // Unknown ids are ignored and trigger no readiness check.
        if (this$0.watchers.containsKey(id)) {
            this$0.watchers.put(id, true);
            this$0.cleanseIfReady();
        }
    }

    private static final void removeWatcherInternal(WatcherRegistryImpl this$0, int id) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        if (this$0.watchers.containsKey(id)) {
            this$0.watchers.remove(id);
            this$0.cleanseIfReady();
        }
    }

    @Override
    public void addWatcher(int id) {
        executor.executeNamed(executionQueue, () -> addWatcherInternal(this, id));
    }

    @Override
    public void consentOnCleansing(int id) {
        executor.executeNamed(executionQueue, () -> consentInternal(this, id));
    }

    @Override
    public void removeWatcher(int id) {
        executor.executeNamed(executionQueue, () -> removeWatcherInternal(this, id));
    }
}
