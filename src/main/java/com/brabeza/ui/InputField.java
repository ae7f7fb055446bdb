package com.brabeza.ui;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

/**
 * A one-line text field of a settings page; Enter reports to the listener.
 */
public class InputField extends JTextField {

    /** @param command the action command Enter reports, or null for the field's text */
    public InputField(ActionListener listener, String command) {
        addActionListener(listener);
        setActionCommand(command);
        // The width is unbounded but the height is fixed, so BoxLayout stretches the field
        // sideways only.
        setMaximumSize(new Dimension(Integer.MAX_VALUE, getPreferredSize().height));
    }
}
