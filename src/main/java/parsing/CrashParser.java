/*
 * Builds both report parts eagerly in the constructor. The error strategy turns its throwable into
 * the crash details, and the threads strategy's list, cut to maxThreads, becomes one JSON object
 * per thread, each trace cut to maxFrames. The static stackTrace helper formats frames for both
 * parts in the same tab-indented at-line form. A JSONException while building becomes an
 * IllegalStateException, so a constructed parser always holds both parts; getThreadsDetails and
 * getThreadDetails return the same array.
 */
package parsing;

import android.os.Looper;

import app.provider.ServiceRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a crash into the report's two parts: the crash details (the error: its name, exception,
 * message, location and stack trace) and the threads' details (name, id, state, main, crashing and
 * stack trace of each), at most maxThreads threads of at most maxFrames frames.
 */
public final class CrashParser {
    private final JSONObject crashDetails;
    private final JSONArray threadsDetails;

    public CrashParser(ThreadsStrategy threadsStrategy, ErrorStrategy errorStrategy, Thread crashingThread, String message, int maxThreads, int maxFrames) {
        try {
            // maxFrames limits the error's own trace and each cause's trace separately.
            this.crashDetails = new JSONObject().put("error", errorStrategy.toJson(maxFrames));
            this.threadsDetails = new JSONArray();
            List<Thread> threads = threadsStrategy.threads();
            // Threads past maxThreads are dropped in strategy order, so with CrashedThread the
            // crashing thread survives any limit of at least one; a limit of zero or less lists no
            // threads.
            for (int i = 0; i < threads.size() && i < maxThreads; i++) {
                Thread thread = threads.get(i);
                // isMain and isCrashing compare identity, against the main Looper's thread and the
                // given crashingThread.
                threadsDetails.put(new JSONObject()
                        .put("threadName", thread.getName())
                        .put("threadId", thread.getId())
                        .put("threadState", thread.getState().name())
                        .put("isMain", thread == Looper.getMainLooper().getThread())
                        .put("isCrashing", thread == crashingThread)
                        .put("stackTrace", stackTrace(thread.getStackTrace(), maxFrames)));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Kotlin's default-argument bridge: bits 8, 16 and 32 of the mask take the defaults of message, maxThreads and maxFrames. */
    public CrashParser(ThreadsStrategy threadsStrategy, ErrorStrategy errorStrategy, Thread crashingThread, String message, int maxThreads, int maxFrames, int mask, Object marker) {
        // Defaults are read from the report provider only when their bit is set; for example, mask
        // 48 keeps the given message but takes both limits from the provider.
        this(threadsStrategy, errorStrategy, crashingThread, (mask & 8) != 0 ? null : message,
                (mask & 16) != 0 ? ServiceRegistry.getReportProvider().getMaxThreads() : maxThreads,
                (mask & 32) != 0 ? ServiceRegistry.getReportProvider().getMaxFrames() : maxFrames);
    }

    static String stackTrace(StackTraceElement[] frames, int maxFrames) {
        StringBuilder builder = new StringBuilder();
        // Each frame becomes a tab, "at ", the frame's text and a newline; with maxFrames 2 and
        // five frames only the top two lines appear, and an empty array gives an empty string.
        for (int i = 0; i < frames.length && i < maxFrames; i++) {
            builder.append("\tat ").append(frames[i]).append('\n');
        }
        return builder.toString();
    }

    public JSONObject getCrashDetails() {
        return crashDetails;
    }

    public JSONArray getThreadsDetails() {
        return threadsDetails;
    }

    public JSONArray getThreadDetails() {
        return threadsDetails;
    }

    /** Which threads the report lists. */
    public interface ThreadsStrategy {
        List<Thread> threads();

        /** The crashed thread first, then every other live thread. */
        final class CrashedThread implements ThreadsStrategy {
            private final Thread thread;

            public CrashedThread(Thread thread) {
                this.thread = thread;
            }

            @Override
            public List<Thread> threads() {
                List<Thread> threads = new ArrayList<>();
                threads.add(thread);
                // Thread.getAllStackTraces supplies the live threads; the crashed thread is
                // skipped there by identity so it appears once, at the head, even while still
                // alive.
                for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
                    if (entry.getKey() != thread) {
                        threads.add(entry.getKey());
                    }
                }
                return threads;
            }
        }
    }

    /** Where the error comes from. */
    public interface ErrorStrategy {
        JSONObject toJson(int maxFrames) throws JSONException;

        /** The error of a throwable; a given message replaces the throwable's own. */
        final class FromThrowable implements ErrorStrategy {
            private final Throwable throwable;
            private final String message;

            public FromThrowable(Throwable throwable, String message) {
                this.throwable = throwable;
                this.message = message;
            }

            /** Kotlin's default-argument bridge: bit 2 of the mask takes no message. */
            public FromThrowable(Throwable throwable, String message, int mask, Object marker) {
                this(throwable, (mask & 2) != 0 ? null : message);
            }

            @Override
            public JSONObject toJson(int maxFrames) throws JSONException {
                String name = throwable.getClass().getName();
                String text = message != null ? message : throwable.getMessage();
                StackTraceElement[] frames = throwable.getStackTrace();
                StringBuilder trace = new StringBuilder(throwable.toString()).append('\n').append(stackTrace(frames, maxFrames));
                // The identity set records throwables already written, so a cause chain that loops
                // back stops instead of repeating forever; a throwable that is its own cause also
                // ends the walk.
                Set<Throwable> seen = Collections.newSetFromMap(new IdentityHashMap<Throwable, Boolean>());
                seen.add(throwable);
                for (Throwable cause = throwable.getCause(); cause != null && cause != cause.getCause() && seen.add(cause); cause = cause.getCause()) {
                    trace.append("Caused by: ").append(cause).append('\n').append(stackTrace(cause.getStackTrace(), maxFrames));
                }
                // exception is the class name plus a colon and the text when there is a text, else
                // just the name; location is the top frame. Putting null removes a key in
                // org.json, so a missing text drops message and an empty trace drops location.
                return new JSONObject()
                        .put("name", name)
                        .put("exception", text != null ? name + ": " + text : name)
                        .put("message", text)
                        .put("location", frames.length > 0 ? frames[0].toString() : null)
                        .put("stackTrace", trace.toString());
            }
        }
    }
}
