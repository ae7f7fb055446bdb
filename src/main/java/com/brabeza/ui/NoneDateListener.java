package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The settings' date display option 'none': the display label shows no text.
 */
public class NoneDateListener implements ActionListener {

    /**
     * The dialog argument is not kept. The label comes from SettingsDialog's static accessor.
     */
    public NoneDateListener(SettingsDialog dialog) {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SettingsDialog.getIconLabel().setText("");
    }
}
