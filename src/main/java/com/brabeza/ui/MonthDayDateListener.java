package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The settings' date display option 'month-day': the display label shows the month-day text.
 */
public class MonthDayDateListener implements ActionListener {

    /**
     * The dialog argument is not kept. The label and its text come from SettingsDialog's statics.
     */
    public MonthDayDateListener(SettingsDialog dialog) {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SettingsDialog.getIconLabel().setText(SettingsDialog.getMonthLabel());
    }
}
