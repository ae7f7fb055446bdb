package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The settings' date display option 'day-month': the display label shows the day-month text.
 */
public class DayMonthDateListener implements ActionListener {

    public DayMonthDateListener(SettingsDialog dialog) {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The text is read from the dialog at each click, not kept here.
        SettingsDialog.getIconLabel().setText(SettingsDialog.getDayLabel());
    }
}
