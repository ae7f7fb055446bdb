package com.brabeza.ui;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Calendar helpers of the date filter and the date range.
 */
public class DateUtils {

    /** The quarter (1 to 4) of a Calendar.MONTH value. */
    public static int quarterOf(int month) {
        // month is zero-based as in Calendar: 0 to 2 give 1 and 9 to 11 give 4.
        return month / 3 + 1;
    }

    /** Moves the calendar to the start of its day, or of its month when toMonth is true. */
    public static void truncate(GregorianCalendar calendar, boolean toMonth) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The time of day is cleared either way; toMonth also moves to day 1.
        if (toMonth)
            calendar.set(Calendar.DAY_OF_MONTH, 1);
    }

    /** The first and the last moment of the date's day. */
    public static Date[] dayOf(Date date) {
        GregorianCalendar day = new GregorianCalendar();
        day.setTime(date);
        truncate(day, false);
        Date from = day.getTime();
        // Adds a calendar day, not 24 hours, so a day with a daylight saving change still ends at
        // midnight.
        day.add(Calendar.DAY_OF_YEAR, 1);
        // One millisecond before the next midnight, 23:59:59.999.
        return new Date[] {from, new Date(day.getTimeInMillis() - 1)};
    }
}
