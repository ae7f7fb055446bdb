package com.brabeza.ui;

import java.util.Calendar;
import java.util.Date;

import javax.swing.JFrame;

/**
 * Asks for one date for the date filter, with {@link DatePickerDialog}; starts at the date picked last.
 */
public class DatePicker {

    private static int result;
    private static Date date;

    /** The field is the Calendar field the chooser steps by (Calendar.DATE when it is not an Integer). */
    public static void show(JFrame frame, Object field) {
        // Starts at the last date confirmed with OK; while date is still null the dialog starts at
        // today.
        DatePickerDialog.pick(frame, date, Messages.get("date"), field instanceof Integer ? (Integer) field : Calendar.DATE);
        result = DatePickerDialog.result;
        // Only OK replaces the stored date; Cancel keeps the previous one.
        if (result == 1)
            date = DatePickerDialog.getSelectedDate();
    }

    public static int getResult() {
        return result;
    }

    public static Date getDate() {
        return date;
    }
}
