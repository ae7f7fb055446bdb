package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The settings' two date order buttons: the format samples are written again in the chosen order.
 */
public class DateOrderListener implements ActionListener {

    public DateOrderListener(SettingsDialog dialog) {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The samples are rebuilt from the dialog's state; which button fired does not matter.
        SettingsDialog.refreshDates();
    }
}
