package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The settings' date display option 'custom': the display label shows the text the dialog gives that option.
 */
public class CustomDateListener implements ActionListener {

    public CustomDateListener(SettingsDialog dialog) {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The text is read from the dialog at each click, so it follows the dialog's current
        // custom text.
        SettingsDialog.getIconLabel().setText(SettingsDialog.getCustomLabel());
    }
}
