package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The settings' password check box: shows or hides the password field.
 */
public class PasswordCheckListener implements ActionListener {

    public PasswordCheckListener(SettingsDialog dialog) {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The dialog argument is not kept. The footer is redone through SettingsDialog's static
        // method.
        SettingsDialog.updateFooter();
    }
}
