/*
 * Turns a ScreenshotAnalytics snapshot into a JSONObject for the Converter interface. convert
 * casts its argument and passes it to toJson, which writes the two screenshot counts and a nested
 * object of error counts.
 */
package app.analytics;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

import conversion.Converter;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public final class AnalyticsJsonSerializer implements Converter {

    public static final class Companion {
        private Companion() {
        }
    }

    public static final Companion Companion = new Companion();

    @NonNull
    public JSONObject toJson(@NonNull ScreenshotAnalytics from) {
        try {
            Intrinsics.checkNotNullParameter(from, "from");

            JSONObject json = new JSONObject();
            // For capture 3, dropped 1 and errors {x=2}, the result is
            // {"stc":3,"sdc":1,"e":{"x":2}}.
            json.put("stc", from.getScreenshotCaptureCount());
            json.put("sdc", from.getScreenshotDroppedCount());

            JSONObject errorsJson = new JSONObject();
            for (Map.Entry entry : (Set<Map.Entry>) from.getCapturedErrorCodes().entrySet()) {
                String code = (String) entry.getKey();
                AtomicInteger count = (AtomicInteger) entry.getValue();
                errorsJson.put(code, count);
            }

            json.put("e", errorsJson);

            return json;
        } catch (Throwable thrown) {
            // Any failure, including the checked JSONException from put, is rethrown unchanged
            // rather than wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // original throwable escapes undeclared; the return type only lets callers write throw.
        throw (T) thrown;
    }

    @Override
    @NonNull
    public JSONObject convert(Object obj) {
        return toJson((ScreenshotAnalytics) obj);
    }
}
