package app.logs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Reads the date of a console log line, which carries no year: the line is taken to be of the
 * current year.
 */
final class LogDateParser {

    private LogDateParser() {
    }

    static long parseTimestamp(String date, SimpleDateFormat simpleDateFormat, Calendar currentCalendar, Calendar dateCalendar) {
        try {
            dateCalendar.setTime(simpleDateFormat.parse(date.trim()));
        } catch (ParseException e) {
            // An unreadable date throws rather than giving 0.
            throw new IllegalArgumentException("Not a console log date: " + date, e);
        }
        // A pattern without a year parses into 1970; the current year replaces it, so a December
        // line read in January lands in the future.
        dateCalendar.set(Calendar.YEAR, currentCalendar.get(Calendar.YEAR));
        return dateCalendar.getTimeInMillis();
    }
}
