/*
 * Converts a JSON array of raw console lines into structured entries in place. Each element is
 * turned into a string and split into an 18-character date prefix and the remaining message. It is
 * then replaced by an object holding message, date and a numeric timestamp from LogDateParser.
 * Checked exceptions from this work are rethrown without being declared, through sneakyThrow.
 */
package app.logs;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConsoleLogFormatter {
    public static final ConsoleLogFormatter instance = new ConsoleLogFormatter();

    private ConsoleLogFormatter() {
    }

    public static final void stampConsoleLogs(JSONArray consoleLogs) {
        try {
            ConsoleLogFormatter consoleLogFormatter = instance;
            // The format and both calendars are created once per call and handed to LogDateParser
            // for every entry, rather than being rebuilt for each line.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);
            Calendar currentCalendar = Calendar.getInstance();
            Calendar dateCalendar = Calendar.getInstance();
            int length = consoleLogs.length();
            for (int i = 0; i < length; i++) {
                Object entry = consoleLogs.get(i);
                // Overwrites slot i, so the caller's array itself is changed; a non-string element
                // is passed through toString first.
                consoleLogs.put(i, consoleLogFormatter.convertEntry(entry.toString(), simpleDateFormat, currentCalendar, dateCalendar));
            }
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so nothing is ever returned here; the throw keyword only
            // lets the compiler see that this path ends.
            throw sneakyThrow(thrown);
        }
    }

    private final JSONObject convertEntry(String line, SimpleDateFormat simpleDateFormat, Calendar currentCalendar, Calendar dateCalendar) throws JSONException {
        return buildEntry(line, simpleDateFormat, currentCalendar, dateCalendar);
    }

    private final JSONObject buildEntry(String line, SimpleDateFormat simpleDateFormat, Calendar currentCalendar, Calendar dateCalendar) throws JSONException {
        JSONObject logJsonObject = new JSONObject();
        // The first 18 characters of a console line hold its date, the rest is the message.
        CharSequence message = line.subSequence(18, line.length());
        CharSequence date = line.subSequence(0, 18);
        // A line shorter than 18 characters makes subSequence throw before parsing, which aborts
        // the loop and leaves earlier slots already replaced.
        long timeStamp = LogDateParser.parseTimestamp(date.toString(), simpleDateFormat, currentCalendar, dateCalendar);
        logJsonObject.put("message", message);
        logJsonObject.put("date", date);
        // put returns the same JSONObject it was called on, so result is logJsonObject itself.
        JSONObject result = logJsonObject.put("timestamp", timeStamp);
        return result;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable is rethrown unchanged.
        throw (T) thrown;
    }
}
