/*
 * Pins the default time zone to America/Chicago for each test and puts it back afterwards, then
 * checks the app's date helpers against strings computed in that same zone. Server text dates go
 * to AnalyticsTracker and epoch-second values go to Utils. Relative labels are checked against
 * LocalDateTime.now in the zone, so the expected values move with the day the tests run.
 */
package com.melrerex.openhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The server's dates as the screens show them, in a fixed time zone with a change of clock. Runs
 * under Robolectric for the framework's elapsed-time format; its framework clock, which starts at
 * the epoch, is set to now first.
 */
@RunWith(RobolectricTestRunner.class)
public class DateFormattingTest {

    private static final DateTimeFormatter SERVER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final ZoneId ZONE = ZoneId.of("America/Chicago");

    /**
     * Holds the zone from before the test so that restoreTheTimeZone can put it back, and later
     * tests in the same JVM do not inherit Chicago.
     */
    private TimeZone saved;

    @Before
    public void fixTheTimeZone() {
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone(ZONE));
        // The expected values take now from the JVM clock, so the framework clock is set to that
        // same moment.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    @After
    public void restoreTheTimeZone() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void openHouseDatesAreLocalTime() {
        // In this zone the clocks move forward at 2 AM on this day, so 14:30 is already UTC-5;
        // java.time's zone rules give the expected millis.
        String date = "2026-03-08 14:30:00";
        assertEquals(LocalDateTime.of(2026, 3, 8, 14, 30).atZone(ZONE).toInstant().toEpochMilli(),
                AnalyticsTracker.parseMillis(date));
        assertEquals("Sun, Mar 8", AnalyticsTracker.formatDate(date));
        assertEquals("Sunday, March 8", AnalyticsTracker.formatDayDate(date));
        assertEquals("2:30 PM", AnalyticsTracker.formatTimeOfDay(date));
        assertEquals("12:05 AM", AnalyticsTracker.formatTime("2026-03-09 00:05:00"));
        // Text outside the server pattern, and null, both give 0 rather than an exception.
        assertEquals(0, AnalyticsTracker.parseMillis("12/08/2026"));
        assertEquals(0, AnalyticsTracker.parseMillis(null));
    }

    @Test
    public void visitsAndInvitationsAreEpochSeconds() {
        // Epoch seconds go to the first two helpers as a decimal string and to formatSendDate as a
        // long; formatTime takes a Date, hence the times 1000.
        long seconds = LocalDateTime.of(2026, 12, 12, 14, 30).atZone(ZONE).toEpochSecond();
        assertEquals("Dec 12, 2:30 PM", Utils.formatEntryDate(String.valueOf(seconds)));
        assertEquals("December 12, 2026 at 2:30 PM", Utils.formatLongDate(String.valueOf(seconds)));
        assertEquals("Sent Dec 12", Utils.formatSendDate(seconds));
        assertEquals("2:30 PM", Utils.formatTime(new Date(seconds * 1000L)));
    }

    @Test
    public void daysAheadCountCalendarDays() {
        LocalDateTime now = LocalDateTime.now(ZONE);
        // 23:59 today is still Today, and 00:xx tomorrow is Tomorrow, so the helpers count
        // calendar days in the zone, not 24-hour spans; seven days ahead is soon, eight is not.
        assertEquals("Today", AnalyticsTracker.formatArrivingDays(server(now.withHour(23).withMinute(59))));
        assertEquals("Tomorrow", AnalyticsTracker.formatArrivingDays(server(now.plusDays(1).withHour(0))));
        assertEquals("In 3 days", AnalyticsTracker.formatDaysUntil(server(now.plusDays(3))));
        assertTrue(AnalyticsTracker.isArrivingSoon(server(now.plusDays(7))));
        assertFalse(AnalyticsTracker.isArrivingSoon(server(now.plusDays(8))));
        // Late yesterday is past while midnight today is not, so past is also judged by day.
        assertTrue(AnalyticsTracker.isPast(server(now.minusDays(1).withHour(23))));
        assertTrue(AnalyticsTracker.isNotPast(server(now.withHour(0).withMinute(0))));
        assertEquals(200, AnalyticsTracker.daysUntil(server(now.plusDays(200))));

        assertEquals("Today", Utils.formatRelativeDay(date(now.withHour(0).withMinute(1))));
        assertEquals("Tomorrow", Utils.formatRelativeDay(date(now.plusDays(1).withHour(23))));
        // Beyond tomorrow the label is the weekday and date in US English; the expected value is
        // built with that pattern because it depends on the run date.
        assertEquals(new SimpleDateFormat("EEEE, MMM d", Locale.US).format(date(now.plusDays(2))),
                Utils.formatRelativeDay(date(now.plusDays(2))));
    }

    @Test
    public void recordingsLastMinutesAndSeconds() {
        // Input is in milliseconds and is cut to whole seconds, so 999 shows 00:00; from one hour
        // up, an unpadded hours field leads.
        assertEquals("00:00", AnalyticsTracker.formatDuration(999));
        assertEquals("00:05", AnalyticsTracker.formatDuration(5_000));
        assertEquals("01:05", AnalyticsTracker.formatDuration(65_000));
        assertEquals("1:00:00", AnalyticsTracker.formatDuration(3_600_000));
    }

    private static String server(LocalDateTime time) {
        return time.format(SERVER);
    }

    private static Date date(LocalDateTime time) {
        return Date.from(time.atZone(ZONE).toInstant());
    }
}
