package com.brabeza.ui;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Calendar helpers of the date filter.
 */
public class DateUtils {

    /** The quarter (1 to 4) of a Calendar.MONTH value. */
    public static int quarterOf(int month) {
        return month / 3 + 1;
    }

    /** Moves the calendar to the start of its day, or of its month when toMonth is true. */
    public static void truncate(GregorianCalendar calendar, boolean toMonth) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (toMonth)
            calendar.set(Calendar.DAY_OF_MONTH, 1);
    }
}
