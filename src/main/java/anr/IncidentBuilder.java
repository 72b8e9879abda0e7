/*
 * Collects parsed thread blocks into a JSON thread list plus error metadata, with a limit on how
 * many threads are kept. The first main thread seen is always kept, becomes the crashed thread and
 * supplies the metadata. Any later main thread is handled like an ordinary thread. Terminated
 * threads other than the crashed one are only counted and are never stored. Every block must go
 * through addThread before build() is called, because build() adds the dropped and terminated
 * counts to the metadata and returns (metadata, threads).
 */
package anr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.TuplesKt;

final class IncidentBuilder {
    private static final String DROPPED_THREADS = "droppedThreads";
    private static final String TERMINATED_THREADS = "terminatedThreads";
    private boolean hasCrashedThread;
    private final int maxFrames;
    private final int maxThreads;
    private JSONObject metadata;
    private final String message;
    private final String exception;
    private int terminatedThreads;
    private final JSONArray threads;
    private int totalThreads;

    public IncidentBuilder(int maxThreads, int maxFrames, String message, String exception) {
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(exception, "exception");
        this.maxThreads = maxThreads;
        this.maxFrames = maxFrames;
        this.message = message;
        this.exception = exception;
        this.threads = new JSONArray();
        this.metadata = new JSONObject();
    }

    private final boolean isFull() {
        // One slot is kept free for the crashed thread until it arrives. With maxThreads 5, only 4
        // other threads fit before it, and 5 threads in total fit after it.
        return this.threads.length() >= (this.hasCrashedThread ? this.maxThreads : this.maxThreads - 1);
    }

    public final void addThread(ThreadBlockParser threadObject) throws JSONException {
        boolean isMainThread = true;
        Intrinsics.checkNotNullParameter(threadObject, "threadObject");
        this.totalThreads++;
        // A thread counts as the crashed thread only if it is a main thread and no crashed thread
        // has been recorded yet.
        if (!threadObject.isMainThread() || this.hasCrashedThread) {
            isMainThread = false;
        }
        if (threadObject.isTerminated() && !isMainThread) {
            this.terminatedThreads++;
        } else if (isMainThread || !isFull()) {
            // The flag is true for every thread added before the crashed thread and for the
            // crashed thread itself, and false for every thread after it.
            this.threads.put(threadObject.toThreadJson(!this.hasCrashedThread, this.maxFrames));
            if (isMainThread) {
                this.metadata = threadObject.toErrorJson(this.message, this.exception);
                this.hasCrashedThread = true;
            }
        }
    }

    public final Pair build() throws JSONException {
        // Dropped is total minus terminated minus kept. For example, 10 blocks with 2 terminated
        // and 5 kept gives 3 dropped.
        this.metadata.put(DROPPED_THREADS, (this.totalThreads - this.terminatedThreads) - this.threads.length());
        this.metadata.put(TERMINATED_THREADS, this.terminatedThreads);
        return TuplesKt.to(this.metadata, this.threads);
    }
}
