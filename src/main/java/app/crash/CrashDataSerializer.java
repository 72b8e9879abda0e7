/*
 * Turns a CrashData into a JSONObject. It first copies every named, non-null entry of the crash's
 * State into the object. It then adds reported_at, title and threads_details, and always sets
 * handled to false. Because these later puts replace keys already written, they win over any State
 * entry that has the same name. The checked JSONException is rethrown unchanged through
 * sneakyThrow, so toJson and convert can keep the non-throwing Converter signature.
 */
package app.crash;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import mapping.Converter;

import com.instabug.library.model.State;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An implementation of {@link Converter} that transforms
 * {@link CrashData} to a {@link JSONObject}.
 */

public final class CrashDataSerializer implements Converter {
    public static final Companion Companion = new Companion(null);

    private void putItem(JSONObject root, State.Entry item) throws JSONException {
        String key = item.getName();

        // Entries with a null name or a null value are left out rather than written.
        if (key != null) {
            Object value = item.getValue();

            if (value != null) {
                root.put(key, value);
            }
        }
    }

    private void putEarlyStateItems(JSONObject root, State state) throws JSONException {
        for (State.Entry it : state.getEntries()) {
            Intrinsics.checkNotNullExpressionValue(it, "it");
            this.putItem(root, it);
        }
    }

    public JSONObject toJson(CrashData from) {
        try {
            // A null argument throws here, before the try's JSONException handler could see it, so
            // the exception reaches the caller as is.
            Intrinsics.checkNotNullParameter(from, "from");
            JSONObject to = new JSONObject();

            State state = from.getState();
            if (state != null) {
                putEarlyStateItems(to, state);
            }

            Long reportedAt = from.getReportedAt();
            State state2 = from.getState();
            // If the State carries its own non-zero report time, the CrashData value is dropped
            // and no reported_at key is written. When state is null or its time is 0, the
            // CrashData value is written, even if it is 0.
            if (((state2 != null) ? state2.getReportedAt() : 0L) != 0L) {
                reportedAt = null;
            }

            if (reportedAt != null) {
                to.put("reported_at", reportedAt);
            }

            String title = from.getTitle();
            if (title != null) {
                to.put("title", title);
            }

            String threadsData = from.getThreadsDetails();
            if (threadsData != null) {
                to.put("threads_details", threadsData);
            }

            // Always false. It also replaces any State entry named handled that was copied
            // earlier.
            to.put("handled", false);
            return to;
        } catch (JSONException e) {
            throw CrashDataSerializer.<RuntimeException>sneakyThrow(e);
        }
    }

    // Rethrows the checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public Object convert(Object from) {
        // Any input that is not a CrashData fails this cast with ClassCastException.
        return this.toJson((CrashData) from);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
