package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;

/** Cancel button of the item picker: closes it the way its window's close box does. */
public class CancelAction extends AbstractAction {

    private final ItemPickerDialog owner;

    public CancelAction(ItemPickerDialog owner, String label) {
        super(label);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        // A WINDOW_CLOSING event runs the same handler as the close box, so both ways of closing
        // behave alike.
        owner.windowClosing(new WindowEvent(owner, WindowEvent.WINDOW_CLOSING));
    }
}
