package com.brabeza.ui;

import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.swing.JTextField;

/**
 * A text field for a date typed in the current date format (DateFormats.getDateFormat()); Enter reports to the listener.
 */
public class DateField extends JTextField {

    /** The kind of value a date field holds, a Calendar field (DatePicker shows a day chooser for it). */
    public static final int DATE = Calendar.DATE;

    /** @param command the action command Enter reports, or null for the field's text */
    public DateField(ActionListener listener, String command) {
        // 10 columns sets the preferred width.
        super(10);
        addActionListener(listener);
        setActionCommand(command);
        // Capping the maximum at the preferred size stops box layouts from stretching the field.
        setMaximumSize(getPreferredSize());
    }
}
