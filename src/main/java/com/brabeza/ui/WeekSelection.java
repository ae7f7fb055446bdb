package com.brabeza.ui;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JFrame;

/**
 * Asks for a week for the date filter: a day chosen with {@link DatePickerDialog} gives its week (document's first day).
 */
public class WeekSelection {

    private static int result;
    private static Date start;
    private static Date end;

    public static void show(JFrame frame) {
        DatePickerDialog.pick(frame, start, Messages.get("week"), Calendar.WEEK_OF_YEAR);
        result = DatePickerDialog.result;
        if (result != 1)
            return;
        GregorianCalendar day = new GregorianCalendar();
        day.setTime(DatePickerDialog.getSelectedDate());
        if (AppState.getCurrent() != null)
            day.setFirstDayOfWeek(AppState.getCurrent().getFirstDayOfWeek());
        day.add(Calendar.DAY_OF_MONTH, -((day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7));
        DateUtils.truncate(day, false);
        start = day.getTime();
        day.add(Calendar.DAY_OF_MONTH, 7);
        end = new Date(day.getTimeInMillis() - 1);
    }

    public static int getResult() {
        return result;
    }

    public static Date getStart() {
        return start;
    }

    public static Date getEnd() {
        return end;
    }
}
