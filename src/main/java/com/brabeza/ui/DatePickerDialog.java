package com.brabeza.ui;

import java.awt.Component;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * The program's modal date chooser: a date spinner with OK and Cancel; result 1 means OK.
 */
public class DatePickerDialog {

    public static int result;
    private static Date selectedDate;

    /** Asks for a date on the main frame, starting at the date (today when null). */
    public static void showDialog(Date date, String title) {
        pick(AppState.frame, date, title, Calendar.DATE);
    }

    /** Asks for a date; the spinner steps by the Calendar field. */
    static void pick(Component parent, Date date, String title, int calendarField) {
        // No minimum or maximum; the field sets what the spinner's arrows step by.
        JSpinner spinner = new JSpinner(new SpinnerDateModel(date != null ? date : new Date(), null, null, calendarField));
        result = JOptionPane.showConfirmDialog(parent, spinner, title, JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION ? 1 : 0;
        try {
            // Takes text typed but not yet committed, so a date typed just before OK is used.
            spinner.commitEdit();
        }
        catch (ParseException e) {
            // the typed text is not a date: the spinner keeps its last date
        }
        // selectedDate changes only on OK; after Cancel it still holds the earlier date.
        if (result == 1)
            selectedDate = (Date) spinner.getValue();
    }

    public static Date getSelectedDate() {
        return selectedDate;
    }
}
