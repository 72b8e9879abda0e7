/*
 * Turns RatingDialogData into a JSON string with the keys etmus and dmus, plus kdmus when a
 * keyboard duration is present.
 */
package rating.dialog;

import conversion.Converter;

import org.json.JSONException;
import org.json.JSONObject;

public final class RatingDialogSerializer implements Converter {
    @Override
    public Object convert(Object from) {
        // Input of any other type fails the cast with a ClassCastException.
        return toJson((RatingDialogData) from);
    }

    public String toJson(RatingDialogData from) {
        try {
            JSONObject json = new JSONObject();
            json.put("etmus", from.getEndTimeStampMicros());
            json.put("dmus", from.getDialogDurationMicros());

            Long keyboardDuration = from.getKeyboardDurationMicros();

            if (keyboardDuration != null) {
                json.put("kdmus", keyboardDuration.longValue());
            }

            return json.toString();
        } catch (JSONException e) {
            // Passes the JSONException up unwrapped, even though this method declares no checked
            // exception.
            throw rethrow(e);
        }
    }

    // Rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets the compiler accept a checked throw. The return type exists only
        // so that callers can write throw.
        throw (T) thrown;
    }
}
