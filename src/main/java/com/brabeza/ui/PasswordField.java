package com.brabeza.ui;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JPasswordField;

/**
 * The password field of a settings page; Enter reports to the listener.
 */
public class PasswordField extends JPasswordField {

    /** @param command the action command Enter reports, or null for the field's text */
    public PasswordField(ActionListener listener, String command) {
        addActionListener(listener);
        // With a null command, Enter reports the field's text, as JTextField does.
        setActionCommand(command);
        // The field fills the width but keeps its preferred height in a BoxLayout.
        setMaximumSize(new Dimension(Integer.MAX_VALUE, getPreferredSize().height));
    }
}
